package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This BIFF_Record defines size and position of the workbook window
 * and its worksheet tabs.
 */
public class Window1Record extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x003D;

    public Window1Record (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "WINDOW1";
        description = "Window Information";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The payload is eighteen bytes. The position, size and flag defaults are fixed values, tab 0
     * is active, and one tab is selected.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            { //offset 4
                //00 Horizontal position of the window
                0x78,
                0x00,
                //02 Vertical position of the window
                0x78,
                0x00,
                //04 Width of the window
                0x1F,
                0x3B,
                //06 Height of the window
                0x54,
                0x24,
                //08 Flags
                0x38,
                0x00,
                //10 Active worksheet tab
                0x00,
                0x00,
                //12 First visible worksheet tab
                0x00,
                0x00,
                //14 Number of selected worksheet tabs
                0x01,
                0x00,
                //16
                0x58,
                0x02,
            };
        data = newData;
    }

    /**
     * @param iSheet index of the active tab
     */
    public void setActiveTab (int iSheet)
    {
        // Only the active tab word at data[10..11] changes. The first visible tab and the selected
        // count are left as they are.
        short[] shBytes = ByteConversion.getBytes(iSheet, 2);
        getData()[10] = shBytes[0];
        getData()[11] = shBytes[1];
        shBytes = null;
    }

    /**
     * @return int active sheet
     */
    public int getActiveTab ()
    {
        // This reads the same two bytes that setActiveTab writes, so the value is the tab index.
        return ByteConversion.getInteger(new short[]{getData()[10], getData()[11]});
    }

    /**
     * @param iVisibleTabs number of selected tabs
     */
    public void setSelectedTabCount (int iVisibleTabs)
    {
        // The count goes in data[14..15] and is set independently of the active tab index.
        short[] shBytes = ByteConversion.getBytes(iVisibleTabs, 2);
        getData()[14] = shBytes[0];
        getData()[15] = shBytes[1];
        shBytes = null;
    }

}
