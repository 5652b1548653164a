package TelnoLor.BIFF_Records;

import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Util.ByteConversion;
import TelnoLor.Util.List;

/**
 * This class represents the Excel SharedStringTable record.
 *
 */
public class SharedStringTable extends BiffRecord
{
    public static final int sid = 0x00FC;
    /**
     * Must hold at least one record, because addString reads the last element. It is set by
     * initDefaults or setRecords; with create false it stays null until setRecords runs.
     */
    private List records; //a list of this and the following continue records

    public SharedStringTable(boolean create)
    {
        setRecordId(sid);
        recordName = "SST";
        description = "Shared String Table";
        if (create)
        {
            initDefaults();
        }
    }

    private void initDefaults()
    {
        records = new List();
        records.addElement(this);
        // Total string count is in bytes 0-3 and unique count in bytes 4-7, both starting at zero.
        // Strings follow from byte 8.
        data = new short[]
                {
                        0x00,
                        0x00,
                        0x00,
                        0x00,
                        0x00,
                        0x00,
                        0x00,
                        0x00
                };
    }

    /************* SET / GET METHODS **********************/

    public void setRecords(List recs)
    {
        records = recs;
    }

    public List getRecords()
    {
        return records;
    }

    public long getTotalCount()
    {
        return ByteConversion.getLong(new short[]{
                getData()[0],
                getData()[1],
                getData()[2],
                getData()[3]
        });
    }

    public void setTotalCount(long totalCount)
    {
        short[] tmp = ByteConversion.getBytes(totalCount, 4);
        getData()[0] = tmp[0];
        getData()[1] = tmp[1];
        getData()[2] = tmp[2];
        getData()[3] = tmp[3];
        tmp = null;
    }

    public long getUniqueCount()
    {
        return ByteConversion.getLong(new short[]{
                getData()[4],
                getData()[5],
                getData()[6],
                getData()[7]
        });
    }

    public void setUniqueCount(long uniqueCount)
    {
        short[] tmp = ByteConversion.getBytes(uniqueCount, 4);
        getData()[4] = tmp[0];
        getData()[5] = tmp[1];
        getData()[6] = tmp[2];
        getData()[7] = tmp[3];
        tmp = null;
    }

    /***************** OTHER METHODS *********************/

    /**This adds a string to the last SST record, creating a continue record to follow it if need be.**/
    public void addString(String text, short[] options)
    {
        // Both counts grow by one on every call with no duplicate check, so every added string
        // counts as unique.
        setTotalCount(getTotalCount() + 1);
        setUniqueCount(getUniqueCount() + 1);

        BiffRecord rec = (BiffRecord) records.elementAt(records.size() - 1);
        short[] tmpData = rec.getData();

        //if at max size then create a ContinueRecord and begin adding strings to it.
        if (tmpData.length > 8000)
        {
            rec = new ContinueRecord();
            rec.setData(new short[0]);
            tmpData = rec.getData();
            records.addElement(rec);
        }
        rec.setData(ByteConversion.add_cch_rgch_string(tmpData, options, text, false));
    }

    /**This gets all the strings in the SharedStringTable as a series of java strings**/
    public String[] getStrings()
    {
        Object[] strings = readStrings(); //will either be a string object or an array whose first element is the string
        String[] pureStrings = new String[strings.length];
        for (int i = 0; i < strings.length; i++)
        {
            if (strings[i] instanceof String)
            {
                pureStrings[i] = strings[i].toString();
            }
            else
            {
                // Array form: element 0 holds the text and the other elements are dropped.
                pureStrings[i]=((Object[])strings[i])[0].toString();
            }
        }
        return pureStrings;
    }

    /**This reads all the strings in the SharedStringTable, each as returned from the ByteConversion
     * method get_cch_rgch_string: either a java string or an array whose first element is the string.
     **/
    public Object[] readStrings()
    {
        // The header count is capped by what the data can hold. For example, a unique count of
        // 1,000,000 with 308 data bytes gives at most 100 strings.
        long count = getUniqueCount();
        long maxCount = getMaxStringCount();
        if (count > maxCount)
        {
            count = maxCount;
        }
        // A negative count becomes zero before the cast to int.
        if (count < 0)
        {
            count = 0;
        }
        int cSize = (int)count;
        Object[] strings = new Object[cSize];
        // Starts at 8, past the two counts. The same object is passed to every call.
        NumericValue m = new NumericValue(8.0);
        List recs = this.getRecords().Clone();
        for (int i = 0; i < cSize; i++)
        {
            strings[i] = ByteConversion.get_cch_rgch_string(m, recs, false);
        }

        return strings;
    }

    /**Each string takes at least 3 bytes (2 byte character count and 1 option byte) after the 8 byte header.**/
    private long getMaxStringCount()
    {
        List recs = this.getRecords();
        // Starts at -8 to drop the 8-byte header, and null data counts as zero. For example,
        // records of 8 and 20 bytes give 20 available, which allows at most 6 strings.
        long available = -8;
        for (int i = 0; i < recs.size(); i++)
        {
            short[] recData = ((BiffRecord) recs.elementAt(i)).getData();
            if (recData != null)
            {
                available += recData.length;
            }
        }
        // Data shorter than the header gives 0.
        return available < 0 ? 0 : available / 3;
    }
}
