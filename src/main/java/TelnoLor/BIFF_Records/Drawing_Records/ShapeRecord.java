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
        // Eight bytes: shape type at 0–1, shape identifier at 2–7.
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
     * Needs the payload set, by init or setData; only bytes 0–1 change.
     */
    public void setShapeType(int type)
    {
        short[] shapeType = ByteConversion.getBytes(type,2);
        getData()[0] = shapeType[0];
        getData()[1] = shapeType[1];
    }

    /**
     * Only six bytes of the identifier are stored, in bytes 2–7.
     */
    public void setShapeIdentifier (long identifier)
    {
        short[] shapeId = ByteConversion.getBytes(identifier, 6);
        getData()[2] = shapeId[0];
        getData()[3] = shapeId[1];
        getData()[4] = shapeId[2];
        getData()[5] = shapeId[3];
        getData()[6] = shapeId[4];
        getData()[7] = shapeId[5];
    }
}
