package TelnoLor.BIFF_Records.Drawing_Records;

/**
 * Group shape coordinates (FSPGR): left, top, right and bottom, four bytes each.
 */
public class SpRecord extends DrawingRecord 
{
    public static final int RECORD_TYPE = 0xF009;
    public SpRecord( boolean init )
    {
        setRecordType(RECORD_TYPE);
        this.recordName = "Spgr";
        this.description = "Group Shape Coordinates";

        if ( init )
        {
            initDefaults();
        }
    }

    private void initDefaults()
    {
        // Sixteen zero bytes: an empty rectangle.
        data = new short[16];
    }
}
