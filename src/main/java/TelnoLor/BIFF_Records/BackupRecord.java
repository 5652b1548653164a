package TelnoLor.BIFF_Records;

/**
 * This BIFF_Record defines whether a backup version of the file is saved.
 */
public class BackupRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x40;

    /**
     * When initialize is false, no default payload is assigned here.
     */
    public BackupRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "BACKUP";
        description = "Save Backup Version of the File";
        if (initialize)
        {
            initData();
        }
    }

    private void initData ()
    {
        // This is a two-byte flag word, and its default of 0 means no backup is saved. Offsets in
        // these comments count from the record start, so data[0] is offset 4.
        short[] newData =
            {
                //offset 4
                //00 Backup Flag 2 0 = Backup file not saved
                //                 1 = Backup file has been saved
                0x00,
                0x00,
            };
        data = newData;
    }
}
