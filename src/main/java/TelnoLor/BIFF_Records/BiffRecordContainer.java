package TelnoLor.BIFF_Records;

import TelnoLor.Util.List;

/**
 * This abstract class represents BIFF record container.
 * It simply manages BiffRecordList, providing support for population and disposal of its BIFF records.
 */
public abstract class BiffRecordContainer
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    protected BiffRecordList lBIFFList = new BiffRecordList();

    //----------------------------------------------------------------------
    //ACCESSOR METHODS

    /**
     * This method must be overridden in derived classes to provide specific population logic.
     */
    protected abstract void PopulateSheet ();

    /**
     * @return BiffRecordList all sheet BIFF_Records
     */
    public BiffRecordList biffList ()
    {
        return lBIFFList;
    }

    /**
     * @return long length of all sheet BIFF_Records
     */
    public long BIFFsLength ()
    {
        long nResult = 0L;
        List l = biffList();

        int nSize = l.size();
        for (int i = 0; i < nSize; i++)
        {
            BiffRecord rec = (BiffRecord) l.elementAt(i);
            // Each record counts its 4-byte header plus its data size, so a record with 2 data
            // bytes adds 6.
            nResult += 4 + rec.getDataSize();
        }
        return nResult;
    }

    /**
     * Clears the data structure
     */
    public void Dispose ()
    {
        // Every record's data is cleared before the list itself is emptied.
        for (int i = 0; i < lBIFFList.size(); i++)
        {
            BiffRecord biffRec = (BiffRecord) lBIFFList.elementAt(i);
            biffRec.clearData();
        }
        lBIFFList.clear();
    }

    /**
     * Clears list content and repopulates workbook with default records
     */
    public void RestoreDefaults ()
    {
        // The list is cleared first so that PopulateSheet starts empty. Unlike Dispose, this does
        // not call clearData on the old records.
        lBIFFList.clear();
        PopulateSheet();
    }
}
