package TelnoLor.BIFF_Records.Drawing_Records;

import TelnoLor.Util.ByteConversion;

public class ShapeRecord extends DrawingRecord 
{
    public static final int RECORD_TYPE = 0xF00A;
    public ShapeRecord( boolean init )
    {
        setRecordType(RECORD_TYPE);
        this.recordName = "Sp";
        this.description = "Shape Type";

        if ( init )
        {
            initDefaults();
        }
    }

    private void initDefaults()
    {
        // Eight bytes: shape identifier at 0–3, flags at 4–7.
        data = new short[]
                          {
            (short) 0x01,
            (short) 0x04, 
            (short) 0x00,
            (short) 0x00, 
            (short) 0x00,
            (short) 0x0A, 
            (short) 0x00,
            (short) 0x00
                          };
    }

    /**
     * The shape type is the record instance (version 2).
     */
    public void setShapeType(int type)
    {
        setInstance(type << 4 | 2);
    }

    /**
     * Needs the payload set, by init or setData; writes bytes 0–3.
     */
    public void setShapeIdentifier (long identifier)
    {
        short[] shapeId = ByteConversion.getBytes(identifier, 4);
        getData()[0] = shapeId[0];
        getData()[1] = shapeId[1];
        getData()[2] = shapeId[2];
        getData()[3] = shapeId[3];
    }
}
