/*
 * Fixed cursor column positions for message rows. Indices 0 to 20 line up one for one with the
 * projection in MessageListAdapter, so both lists must change together. Indices 21 to 26 lie past
 * that projection and only apply when a cursor carries extra columns.
 */
package ect.emessager.main.ui;

public class ColumnIndices {
// All message types include "transport_type" and "_id" fields
    public int columnTransportType = 0;
    public int columnId = 1;
// These indices only for SMS
    public int columnThreadId = 2;
    public int columnAddress = 3;
    public int columnBody = 4;
    public int columnDate = 5;
    public int columnRead = 6;
    public int columnType = 7;
    public int columnStatus = 8;
    public int columnLocked = 9;
    public int columnErrorCode = 10;
//  These indices only for MMS
    public int columnMmsSubject = 11;
    public int columnMmsSubjectCharset = 12;
    public int columnMmsDate = 13;
    public int columnMmsRead = 14;
    public int columnMmsMessageType = 15;
    public int columnMmsMessageBox = 16;
    public int columnMmsDeliveryReport = 17;
    public int columnMmsReadReport = 18;
    public int columnMmsErrorType = 19;
    public int columnMmsLocked = 20;
    public int columnExtra1 = 21;
    public int columnExtra2 = 22;
    /**
     * The adapter reads this column only after checking that getColumnCount() exceeds 23. A 0 here
     * moves the row's cache key up by 2^40.
     */
    public int columnSrcId = 23;
    public int columnExtra4 = 24;
    public int columnExtra5 = 25;
    public int extra6 = 26;


}
