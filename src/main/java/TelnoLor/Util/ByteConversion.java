package TelnoLor.Util;

import TelnoLor.BIFF_Records.BiffRecord;
import TelnoLor.Formula;
import TelnoLor.Formulas.Util.DateConverter;
import TelnoLor.Formulas.Util.NumericValue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JTextArea;

/**
 * Converts standard data types to bytes and back.
 *
 * @see BinaryConversion
 */
public class ByteConversion {
    private static JTextArea textArea = new JTextArea();
    private static Graphics2D graphics;

    static {
        // Word wrapping lets getStringHeight count wrapped lines from the text area's preferred
        // height. The 1x1 image supplies a graphics context for font metrics without any window.
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        graphics = GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics
                (new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
    }

    /**
     * IsDouble matches these spellings character by character; IsInteger uses zeroChars when the
     * text holds only zeros.
     */
    private static char[] nanChars = new char[]{'N', 'a', 'N'};
    private static char[] infinityChars = new char[]{'I', 'n', 'f', 'i', 'n', 'i', 't', 'y'};
    private static char[] zeroChars = new char[]{'0', '0', '0', '0', '0', '0', '0', '0'};


    /**
     * Gets an integer from an array of bytes.
     *
     * @param bytes byte data.
     * @return the integer.
     */
    public static int getInteger(short[] bytes) {
        int i = 0;
        short[] sa = null;
        for (int j = 0; j < bytes.length; j++) {
            i |= ((bytes[j]) % 256) << (8 * j);
        }
        sa = null;
        return i;
    }

    /**
     * Gets a set of bytes for an integer.
     *
     * @param x    data.
     * @param nLen number of byte.
     * @return the bytes.
     */
    public static short[] getBytes(int x, int nLen) {
        short[] retour = new short[nLen];
        for (int i = 0; i < nLen; i++) {
            retour[i] = (short) ((x >> 8 * i) % 256);
        }
        return retour;
    }

    /**
     * Gets a long from an array of bytes.
     *
     * @param bytes byte data.
     * @return the long.
     */
    public static long getLong(short[] bytes) {
        long i = 0;
        short[] sa = null;
        for (int j = 0; j < bytes.length; j++) {
            i |= ((long) ((bytes[j]) % 256)) << (8 * j);
        }
        sa = null;
        return i;
    }

    /**
     * Gets a set of bytes for a long.
     *
     * @param x    the long value.
     * @param nLen number of bytes.
     * @return the bytes.
     */
    public static short[] getBytes(long x, int nLen) {
        // The same rules apply as in the int overload, with up to eight meaningful bytes.
        short[] retour = new short[nLen];
        for (int i = 0; i < nLen; i++) {
            retour[i] = (short) ((x >> 8 * i) % 256);
        }
        return retour;
    }

    ///////////////////////////////////////////////
    //////////// CHAR SEQUENCE ////////////////////
    ///////////////////////////////////////////////

    /**
     * Gets a string from an array of bytes at a given point.
     *
     * @param i     index into the byte array.
     * @param bytes byte data.
     * @param nLen  number of grbit bytes.
     * @return the string.
     */
    public static String get_cch_rgch_string(int i, short[] bytes, int nLen) {
        //grbit is zero
        String st = "";//return value
        // Layout read: a two-byte length, then nLen bytes that are skipped, then one element per
        // character. Example: length bytes {3, 0} at i with nLen 1 put the characters at i+3 to
        // i+5. Any exception is printed, and the characters gathered so far are returned.
        try {
            boolean is_short = false;
            int cch_size = 2;
            if (is_short) {
                cch_size = 1;
            } else {
                cch_size = 2;
            }
            short[] result = new short[cch_size];
            short[] sa = null;
            for (int j = 0; j < cch_size; j++) {
                result[j] = bytes[i + j];
            }
            int l = getInteger(result);
            sa = null;
            result = null;
            boolean is_single_byte = true;
            if (is_single_byte) {
                for (int j = 0; j < l; j++) {
                    st += ((char) bytes[i + 2 + nLen + j]);
                }
            } else {
                for (int j = 0; j < l; j++) {
                    st += ((char) bytes[i + 2 + nLen + 2 * j]);
                }
            }
        } catch (Exception ex) {
            System.out.println("ByteConversion.get_cch_rgch_string1:" + ex.getMessage());
        }
        return st;
    }

    /**
     * Gets a string from an array of bytes at a given point.
     *
     * @param i        index into the byte array.
     * @param bytes    byte data.
     * @param is_short whether the length field is a single byte.
     * @return the string.
     */
    public static String get_cch_rgch_string(int i, short[] bytes, boolean is_short) {
        // Layout read: a length field (one byte when is_short, else two), a flag byte, two more
        // bytes when flag bit 3 is set, four more when bit 2 is set, then the text. With flag bit
        // 0 clear, each character takes one element; with it set, each takes two little-endian
        // elements. Exceptions are printed, and the characters read so far are returned.
        String st = "";//return value
        try {
            int cch_size = 2;
            if (is_short) {
                cch_size = 1;
            } else {
                cch_size = 2;
            }
            short[] result = new short[cch_size];
            short[] sa = null;
            for (int j = 0; j < cch_size; j++) {
                result[j] = bytes[i + j];
            }
            int nLen = getInteger(result);
            result = null;
            sa = null;

            short[] grbits = new short[1];
            grbits[0] = bytes[i + cch_size];
            int[] is16Bit = BinaryConversion.getBits(grbits[0], 8);

            boolean boColor = is16Bit[0] == 0 ? true : false;
            boolean boPhoneticSettingsFollowing = is16Bit[3] == 0 ? false : true;
            boolean boRubyTextFollowing = is16Bit[2] == 0 ? false : true;
            grbits = null;
            is16Bit = null;

            int cRun = 0;
            int cbExtRst = 0;
            if (boPhoneticSettingsFollowing) {//next two bytes are a numeric value
                cRun = 2;
                short[] temp = new short[2];
                temp[0] = bytes[i + cch_size + 1];
                temp[1] = bytes[i + cch_size + 2];
                cbExtRst = getInteger(temp);
                temp = null;
            }
            if (boRubyTextFollowing) {//skip the four-byte length of the extended data
                cRun += 4;
            }
            //should read rgb and phonetic runs

            for (int j = 0; j < nLen; j++) {
                if (boColor) {
                    // Example: a two-byte length at i with bit 3 set puts the text at i+5.
                    st += ((char) bytes[i + cch_size + 1 + cRun + j]);
                } else {
                    short[] temp = new short[2];
                    temp[0] = bytes[i + cch_size + 1 + cRun + 2 * j];
                    temp[1] = bytes[i + cch_size + 1 + cRun + 2 * j + 1];
                    st += ((char) getInteger(temp));
                    temp = null;
                }
            }
        } catch (Exception ex) {
            System.out.println("ByteConversion.get_cch_rgch_string2:" + ex.getMessage());
        }
        return st;
    }


    /**
     * Reads a length-prefixed string that may continue into the next records. Records holds
     * BiffRecord objects, and its element 0 is the current record. index holds the offset into
     * that record's data and is advanced in place to the first byte after the string. The result
     * is the String alone, or an Object[] of the String and the run bytes when flag bit 3 is set,
     * so callers must check the type. If an exception is caught, index is left unchanged.
     */
    public static Object get_cch_rgch_string(NumericValue index,
                                             List Records,
                                             boolean is_short) {
        int i_num = (int) index.toDouble();
        int i_temp = i_num;

        BiffRecord temp_record = (BiffRecord) Records.elementAt(0);

        short[] bytes = temp_record.getData();
        boolean boColor;
        boolean boRubyTextFollowing;
        boolean boPhoneticSettingsFollowing;
        int cRun = 0;
        int cbExtRst = 0;
        short[] sa;
        boolean boNext = false;
        String st = "";//return value
        short[] phonetic_block = null;
        try {


            int cch_size = 2;
            if (is_short) {
                cch_size = 1;
            } else {
                cch_size = 2;
            }
            int buff_size = 0;
            short[] result = new short[cch_size];


            for (int j = 0; j < cch_size; j++) {
                result[j] = bytes[i_temp + j];
            }
            int nLen = getInteger(result);
            result = null;
            sa = null;

            short[] grbits = new short[1];
            grbits[0] = bytes[i_temp + cch_size];
            int[] is16Bit = BinaryConversion.getBits(grbits[0], 8);

            boColor = is16Bit[0] == 0 ? true : false;
            boRubyTextFollowing = is16Bit[2] == 0 ? false : true;
            boPhoneticSettingsFollowing = is16Bit[3] == 0 ? false : true;

            grbits = null;
            is16Bit = null;

            cRun = 0;
            cbExtRst = 0;
            // Each run takes four bytes, so phonetic_block gets 4 * cRun slots. From here on,
            // cbExtRst holds only the width of this count field.
            if (boPhoneticSettingsFollowing) {//next two bytes are the number of runs
                cbExtRst = 2;
                short[] temp = new short[2];
                temp[0] = bytes[i_temp + cch_size + 1];
                temp[1] = bytes[i_temp + cch_size + 2];
                cRun = getInteger(temp);
                temp = null;
                phonetic_block = new short[4 * cRun];
            }
            int ext_rst_len = 0;
            // ext_rst_len is only skipped when the next offset is computed; those bytes are never
            // read. buff_size holds the width of this length field.
            if (boRubyTextFollowing) {//next four bytes are the length of the extended data
                buff_size = 4;
                short[] temp = new short[4];
                temp[0] = bytes[i_temp + cch_size + cbExtRst + 1];
                temp[1] = bytes[i_temp + cch_size + cbExtRst + 2];
                temp[2] = bytes[i_temp + cch_size + cbExtRst + 3];
                temp[3] = bytes[i_temp + cch_size + cbExtRst + 4];
                ext_rst_len = getInteger(temp);
                temp = null;
            }
            // An empty string still has its flag byte and optional fields. This offset, plus the
            // step further down, lands after them.
            if (nLen == 0) {
                st = "";
                i_temp = i_temp + cch_size + cbExtRst + buff_size;
            }

            int j = 0;
            for (j = 0; j < nLen; j++) {
                if (boColor) {
                    // Text starts after the length field, the flag byte and the optional count and
                    // length fields. Example: i_num 10 with a two-byte length and no optional
                    // fields puts the characters at 13, 14 and 15.
                    i_temp = i_num + cch_size + 1 + cbExtRst + buff_size + j;
                    // Running off the end of the current record's data marks a continuation. j
                    // keeps the number of characters already read.
                    if (i_temp < bytes.length) {
                        st += ((char) bytes[i_temp]);
                    } else {
                        boNext = true;
                        break;
                    }


                } else {
                    i_temp = i_num + cch_size + 1 + cbExtRst + buff_size + 2 * j;
                    if (i_temp < bytes.length) {
                        short[] temp = new short[2];
                        temp[0] = bytes[i_temp];
                        temp[1] = bytes[i_temp + 1];
                        st += ((char) getInteger(temp));
                        temp = null;

                    } else {
                        boNext = true;
                        break;
                    }
                }

            }

            int len_next = nLen - j;

            // The rest of the text lives in the next record, which starts with its own flag byte.
            // That byte's bit 0 may choose a different width from the first part.
            if (boNext) {
                // The exhausted record is removed, so this call changes Records for the caller.
                Records.removeElementAt(0);
                temp_record = (BiffRecord) Records.elementAt(0);
                short[] next_bytes = temp_record.getData();


                short[] flag = new short[1];
                flag[0] = next_bytes[0];

                int[] is16Bit_new = BinaryConversion.getBits(flag[0], 8);
                boolean boColor_new = is16Bit_new[0] == 0 ? true : false;
                flag = null;
                is16Bit_new = null;

                int first = 0; //the first character in this record
                for (j = 0; j < len_next; j++) {
                    // A full record hands the rest of the text on to the next one, which again
                    // starts with its own flag byte.
                    if (1 + (j - first + 1) * (boColor_new ? 1 : 2) > next_bytes.length) {
                        Records.removeElementAt(0);
                        temp_record = (BiffRecord) Records.elementAt(0);
                        next_bytes = temp_record.getData();
                        boColor_new = (next_bytes[0] & 1) == 0;
                        first = j;
                    }
                    if (boColor_new) //single byte
                    {
                        i_temp = 1 + j - first;
                        st += ((char) next_bytes[i_temp]);
                    } else {
                        i_temp = 1 + 2 * (j - first);
                        short[] temp = new short[2];
                        temp[0] = next_bytes[i_temp];
                        temp[1] = next_bytes[i_temp + 1];
                        st += ((char) getInteger(temp));
                        temp = null;
                    }
                }

                for (j = 0; j < cRun * 4; j++) {
                    phonetic_block[j] = next_bytes[1 + (boColor_new ? 0 : 1) + i_temp + j];
                }

                int byte_value = 0;
                if (boColor_new) {
                    byte_value = 0;
                } else {
                    byte_value = 1;
                }

                // From here on, i_temp is an offset into the next record's data, which is now
                // element 0 of Records.
                i_temp = i_temp + 1 + (cRun * 4) +
                        ext_rst_len + byte_value;
            } else //There are not two records
            {
                for (j = 0; j < cRun * 4; j++) {
                    phonetic_block[j] = bytes[1 + (boColor ? 0 : 1) + i_temp + j];
                }

                int byte_value = 0;
                if (boColor) {
                    byte_value = 0;
                } else {
                    byte_value = 1;
                }

                // i_temp points at the last text byte, or at the first byte of the last pair for
                // two-byte text. Adding one, plus one more for two-byte text, steps past the text;
                // the runs and extended data are then skipped. Example: i_num 10 with three
                // single-byte characters gives 15 + 1 = 16; with three two-byte characters it
                // gives 17 + 1 + 1 = 19.
                i_temp = i_temp + 1 + (cRun * 4) +
                        ext_rst_len + byte_value;
            }

            // temp_record is the head of Records, which the offset points into. Once the offset
            // reaches its length, that record is removed and the offset is reduced by that length,
            // e.g. 20 in an 18-element record becomes 2.
            if (i_temp >= temp_record.getData().length) {
                Records.removeElementAt(0);
                i_temp = i_temp - temp_record.getData().length;
            }
            index.setNumber(i_temp);


        } catch (Exception ex) {
            System.out.println("ByteConversion.get_cch_rgch_string CONTINUE:" + ex.getMessage());
            System.out.println("\n\n" + i_temp + " : " + i_num);
        }
        // phonetic_block is allocated only when flag bit 3 is set, so its presence alone decides
        // the return type.
        if (phonetic_block == null) {
            return st;
        } else {
            Object[] retour = new Object[2];
            retour[0] = st;
            retour[1] = phonetic_block;
            return retour;
        }
    }

    /**
     * Sets a string into an array of bytes at a given point.
     *
     * @param pos    index into the byte array.
     * @param result byte data.
     * @param value  data string to set.
     * @param nLen   number of grbit bytes.
     * @return the array of data.
     */
    public static short[] set_cch_rgch_string(int pos, short[] result, String value, int nLen) {
        //grbit is zero
        int cch_size = 0;
        // Old and new text are both taken as one element per character, so the array changes size
        // by the difference in length. Example: an old length of 5 replaced by "abc" makes the
        // result two elements shorter. The nLen bytes between the length field and the text are
        // not copied and come out as zero, because a new array is zero-filled.
        boolean is_short = false;
        if (is_short) {
            cch_size = 1;
        } else {
            cch_size = 2;
        }
        short[] bytes = new short[cch_size];
        short[] sa = null;
        for (int j = 0; j < cch_size; j++) {
            bytes[j] = result[pos + j];
        }
        int old_len_string = getInteger(bytes);
        sa = null;
        sa = null;

        int new_len_string = value.length();
        int old_is_short = 1;
        int new_is_short = 1;
        short[] copy = new short[result.length -
                (old_is_short * 1 + (1 - old_is_short) * 2) * old_len_string +
                (new_is_short * 1 + (1 - new_is_short) * 2) * new_len_string];

        for (int j = 0; j < pos; j++) {
            copy[j] = result[j];
        }

        //update from copy/result based on the old length
        bytes = getBytes(new_len_string, cch_size);
        for (int j = 0; j < cch_size; j++) {
            copy[pos + j] = bytes[j];
        }
        //grbit
        for (int j = 0; j < nLen; j++) {
            copy[pos + 2 + nLen] = 0;
        }


        char[] buffer = value.toCharArray(); //string to byte array
        for (int j = 0; j < new_len_string; j++) {
            if ((new_is_short == 1)) //for short to long string
            {
                copy[pos + 2 + nLen + j] = ((short) buffer[j]);
            } else {
                copy[pos + 2 + nLen + 2 * j] = ((short) buffer[j]);
                copy[pos + 2 + nLen + 2 * j + 1] = ((short) 0);
            }
        }
        buffer = null;

//copy the values from result to bytes
        int pos2 = pos + 2 + nLen + (old_is_short * 1 + (1 - old_is_short) * 2) * old_len_string;
        int pos3 = pos + 2 + nLen + (new_is_short * 1 + (1 - new_is_short) * 2) * new_len_string;

        // The tail after the old text is moved to follow the new text; pos2 and pos3 differ by the
        // change in length.
        for (int j = 0; j < result.length - pos2; j++) {
            copy[pos3 + j] = result[pos2 + j];
        }
        return copy;
    }

    /**
     * Replaces a flagged string in place. Any character above 255 switches the whole new string to
     * two elements per character. The old width comes from flag bit 0. The size changes by
     * newWidth * newLen - oldWidth * oldLen, e.g. four single-byte characters replaced by three
     * two-byte ones grow the array by 2.
     */
    public static short[] set_cch_rgch_string(int pos, short[] result, String value, boolean is_short) {
        int cch_size = 0;
        if (is_short) {
            cch_size = 1;
        } else {
            cch_size = 2;
        }
        short[] bytes = new short[cch_size];
        short[] sa = null;
        for (int j = 0; j < cch_size; j++)
            bytes[j] = result[pos + j];
        int old_len_string = getInteger(bytes);
        sa = null;
        sa = null;

        int new_len_string = value.length();
        int cb_extrst = 0;
        int old_is_short = 1;
        int new_is_short = 1;
        for (int i = 0; i < value.length(); i++) {
            if (value.toCharArray()[i] > 255)
                new_is_short = 0;
        }

        boolean boPhoneticSettingsFollowing;

        short[] grbits = new short[1];
        grbits[0] = result[pos + cch_size];
        int[] is16Bit = BinaryConversion.getBits(grbits[0], 8);
        old_is_short = is16Bit[0] == 0 ? 1 : 0;
        // Only bit 0 is rewritten, so the run-count and extended-data bits of the old string carry
        // over.
        is16Bit[0] = new_is_short == 1 ? 0 : 1;
        boPhoneticSettingsFollowing = is16Bit[3] == 0 ? false : true;
        grbits = null;

        if (boPhoneticSettingsFollowing) {
            cb_extrst = 2;
        }
        cb_extrst += 4 * is16Bit[2]; //bit 2: a four-byte extended length follows

        short[] copy = new short[result.length -
                (old_is_short * 1 + (1 - old_is_short) * 2) * old_len_string +
                (new_is_short * 1 + (1 - new_is_short) * 2) * new_len_string];

        for (int j = 0; j < pos; j++)
            copy[j] = result[j];

        //update from copy/result based on the old length
        bytes = getBytes(new_len_string, cch_size);
        for (int j = 0; j < cch_size; j++)
            copy[pos + j] = bytes[j];

        //grbit
        copy[pos + cch_size] = (short) BinaryConversion.getInteger(is16Bit);
        is16Bit = null;

        // The two bytes after the flag when bit 3 is set, and the four after them when bit 2 is
        // set, are copied over unchanged, and the text starts after them.
        for (int j = 1; j <= cb_extrst; j++)//preserve the rubyextlength bytes
            copy[pos + cch_size + j] = result[pos + cch_size + j];


        for (int j = 0; j < new_len_string; j++) {
            if ((new_is_short == 1)) {
                copy[pos + cch_size + 1 + cb_extrst + j] = ((short) value.toCharArray()[j]);
            } else {
                // The char is split low byte first.
                short[] temp = getBytes(value.toCharArray()[j], 2);
                copy[pos + cch_size + 1 + cb_extrst + 2 * j] = temp[0];
                copy[pos + cch_size + 1 + cb_extrst + 2 * j + 1] = temp[1];
                temp = null;
            }
        }

//copy the values from result to bytes
        int pos2 = pos + cch_size + 1 + cb_extrst +
                (old_is_short * 1 + (1 - old_is_short) * 2) * old_len_string;
        int pos3 = pos + cch_size + 1 + cb_extrst +
                (new_is_short * 1 + (1 - new_is_short) * 2) * new_len_string;
        // Bytes after the old text, including any runs or extended data, are copied unchanged
        // after the new text.
        for (int j = 0; j < result.length - pos2; j++)
            copy[pos3 + j] = result[pos2 + j];

        return copy;
    }

    ////////////////////////////////////////////////////////////////////
    //////////// STRING IN STRING BLOCK ////////////////////////////////  
    ///////////////////////////////////////////////////////////////////

    /**
     * Gets a string from a block of strings.
     *
     * @param pos     position in the data.
     * @param bytes   the data.
     * @param strarr  lengths of the strings.
     * @param nstring index of the string to get.
     * @return the string.
     */
    public static String getStringFromStringBlock(int pos, short[] bytes, int[] strarr, int nstring) {
        // Walks the block string by string, because each entry's start depends on all the earlier
        // ones. Each entry is a flag byte, a two-byte count when bit 3 is set, a four-byte size
        // when bit 2 is set, then strarr[i] characters at one or two elements each; after that, 4
        // * count plus size bytes are skipped. strarr holds character counts, not byte lengths. An
        // out-of-range nstring or data that ends too soon is caught, and "" is returned.
        String st = "";//return value

        try {
            int cch_size = strarr.length;
            int[] is_16bits = new int[cch_size];
            int[] rgRun = new int[cch_size];
            int[] rgRun_count = new int[cch_size];
            int[] ext_count_size = new int[cch_size];
            int[] is_phonetic = new int[cch_size];
            String[] str = new String[cch_size];
            Arrays.fill(str, "");

            //go ahead in the record
            short[] grbits;
            int[] is16Bit;
            int k = 0;
            for (int i = 0; i < cch_size; i++) {
                grbits = new short[1];
                grbits[0] = bytes[pos + k];
                is16Bit = BinaryConversion.getBits(grbits[0], 8);
                is_16bits[i] = is16Bit[0];
                is_phonetic[i] = is16Bit[2];
                rgRun_count[i] = is16Bit[3];
                k++;
                grbits = null;
                is16Bit = null;
                if (rgRun_count[i] == 1) {
                    short[] temp = new short[2];
                    temp[0] = bytes[pos + k];
                    temp[1] = bytes[pos + k + 1];
                    ext_count_size[i] = getInteger(temp);
                    k = k + 2;
                    temp = null;
                }

                if (is_phonetic[i] == 1) {
                    short[] temp = new short[4];
                    temp[0] = bytes[pos + k];
                    temp[1] = bytes[pos + k + 1];
                    temp[2] = bytes[pos + k + 2];
                    temp[3] = bytes[pos + k + 3];
                    rgRun[i] = getInteger(temp);
                    k = k + 4;
                    temp = null;
                }

                for (int j = 0; j < strarr[i]; j++) {
                    if ((is_16bits[i] == 0)) //single byte short
                        str[i] += ((char) bytes[pos + k + j]);
                    else {
                        short[] temp = new short[2];
                        temp[0] = bytes[pos + k + 2 * j];
                        temp[1] = bytes[pos + k + 2 * j + 1];
                        str[i] += ((char) getInteger(temp));
                        temp = null;
                    }
                }

                // Example: five single-byte characters with count 2 and size 6 move k on by 5 + 8
                // + 6 past the header fields.
                k = k + strarr[i] * (is_16bits[i] + 1) + 4 * ext_count_size[i] + rgRun[i];
            }

            st = str[nstring];
        } catch (Exception ex) {
            System.out.println("ByteConversion.get_cch_rgch_string:" + ex.getMessage());
        }
        return st;
    }

    /**
     * Sets a string in a block of strings.
     *
     * @param pos        position in the data.
     * @param bytes      the data.
     * @param strarr     lengths of the strings.
     * @param aString    the string.
     * @param nstring_id index of the string to set.
     * @return the modified block data.
     */
    public static short[] setStringInStringBlock(int pos, short[] bytes, String aString, int[] strarr, int nstring_id) {
        //bytes is the set of all bytes from offset
        //strarr is the lengths of the various strings
        //aString is the string to be set into the block
        //nstring_id is the id of the string to be set

        List temp = new List();
        // Parses the whole block to find its byte length k, keeping each entry's count and size
        // fields and its run and extended bytes. All k bytes are then removed at pos and a rebuilt
        // block is inserted in their place. The replaced string keeps the flag, fields, runs and
        // extended bytes of the entry it replaces.
        try {
            int cch_size = strarr.length;
            int[] is_16bits = new int[cch_size];
            int[] rgRun = new int[cch_size];
            int[] rgRun_count = new int[cch_size];
            int[] ext_count_size = new int[cch_size];
            int[] is_phonetic = new int[cch_size];
            String[] str = new String[cch_size];
            Arrays.fill(str, "");
            short[][] head = new short[cch_size][0], tail = new short[cch_size][0];

            //go ahead in the record
            short[] grbits;
            int[] is16Bit;
            int k = 0;
            for (int i = 0; i < cch_size; i++) {
                grbits = new short[1];
                grbits[0] = bytes[pos + k];
                is16Bit = BinaryConversion.getBits(grbits[0], 8);
                is_16bits[i] = is16Bit[0];
                is_phonetic[i] = is16Bit[2];
                rgRun_count[i] = is16Bit[3];
                k++;

                grbits = null;
                is16Bit = null;

                if (rgRun_count[i] == 1) {
                    short[] tempShort = new short[2];
                    tempShort[0] = bytes[pos + k];
                    tempShort[1] = bytes[pos + k + 1];
                    ext_count_size[i] = getInteger(tempShort);
                    k = k + 2;
                    tempShort = null;
                }

                if (is_phonetic[i] == 1) {
                    short[] tempShort = new short[4];
                    tempShort[0] = bytes[pos + k];
                    tempShort[1] = bytes[pos + k + 1];
                    tempShort[2] = bytes[pos + k + 2];
                    tempShort[3] = bytes[pos + k + 3];
                    rgRun[i] = getInteger(tempShort);
                    k = k + 4;
                    tempShort = null;
                }


                head[i] = Arrays.copyOfRange(bytes, pos + k - 2 * rgRun_count[i] - 4 * is_phonetic[i], pos + k);
                for (int j = 0; j < strarr[i]; j++) {
                    if ((is_16bits[i] == 0)) //single byte char
                        str[i] += ((char) bytes[pos + k + j]);
                    else {
                        short[] tempShort = new short[2];
                        tempShort[0] = bytes[pos + k + 2 * j];
                        tempShort[1] = bytes[pos + k + 2 * j + 1];
                        str[i] += ((char) getInteger(tempShort));
                        tempShort = null;
                    }
                }

                k = k + strarr[i] * (is_16bits[i] + 1) + 4 * ext_count_size[i] + rgRun[i];
                tail[i] = Arrays.copyOfRange(bytes, pos + k - 4 * ext_count_size[i] - rgRun[i], pos + k);
            }

            bytes = RemoveFromArray(bytes, pos, k); //remove the updated portion

            // The caller's strarr is changed in place: this entry becomes the new character count.
            strarr[nstring_id] = aString.length();
            str[nstring_id] = aString;

            for (int i = 0; i < cch_size; i++) {//cch_size is the number of strings in the block


                int value = 0;
                if (is_16bits[i] == 1) {
                    value = BinaryConversion.setBit(value, 0, true);
                }
                if (is_phonetic[i] == 1) {
                    value = BinaryConversion.setBit(value, 2, true);
                }
                if (rgRun_count[i] == 1) {
                    value = BinaryConversion.setBit(value, 3, true);
                }
                // Bytes are gathered as decimal strings and turned back into numbers by
                // ListToShortArray before insertion.
                temp.addElement("" + ((short) value));
                for (short b : head[i]) temp.addElement("" + b);


                for (int j = 0; j < strarr[i]; j++) {
                    char[] myChar = str[i].toCharArray();
                    if (is_16bits[i] == 0) //single short char
                        temp.addElement("" + ((short) myChar[j]));
                    else {
                        short[] two_bytes = getBytes(myChar[j], 2);
                        temp.addElement("" + two_bytes[0]);
                        temp.addElement("" + two_bytes[1]);
                    }
                }
                for (short b : tail[i]) temp.addElement("" + b);
            }


        } catch (Exception ex) {
            System.out.println("ByteConversion.get_cch_rgch_string:" + ex.getMessage());
        }
        // If an exception was caught, the data and whatever bytes were collected up to that point
        // are still combined and returned.
        return InsertIntoArray(bytes, ListToShortArray(temp), pos);
    }

    /**
     * Inserts a string block into the data.
     *
     * @param pos        position in the data.
     * @param bytes      the data.
     * @param strarr     lengths of the strings.
     * @param aString    the string to insert.
     * @param is_short   whether the new string uses single-byte characters.
     * @param nstring_id index at which to insert the string.
     * @return the modified data.
     */
    public static short[] insertStringInStringBlock(int pos, short[] bytes, int[] strarr, String aString, boolean is_short, int nstring_id) {
        // The block gains one entry. At nstring_id, the new string takes its width from is_short
        // and gets no count or size fields, and no input bytes are consumed for it. The other
        // entries are parsed and rebuilt as in setStringInStringBlock.
        List temp = new List();
        try {
            int cch_size = strarr.length + 1;
            int[] is_16bits = new int[cch_size];
            int[] rgRun = new int[cch_size];
            int[] rgRun_count = new int[cch_size];
            int[] ext_count_size = new int[cch_size];
            int[] is_phonetic = new int[cch_size];
            String[] str = new String[cch_size];
            Arrays.fill(str, "");
            short[][] head = new short[cch_size][0], tail = new short[cch_size][0];

            //go ahead in the record
            short[] grbits;
            int[] is16Bit;
            int k = 0;
            for (int i = 0; i < cch_size; i++) {
                if (i == nstring_id) {
                    is_16bits[i] = (is_short == true) ? 0 : 1;
                    is_phonetic[i] = 0;
                    rgRun_count[i] = 0;

                    str[i] = aString;
                } else {

                    grbits = new short[1];
                    grbits[0] = bytes[pos + k];
                    is16Bit = BinaryConversion.getBits(grbits[0], 8);
                    is_16bits[i] = is16Bit[0];
                    is_phonetic[i] = is16Bit[2];
                    rgRun_count[i] = is16Bit[3];
                    k++;


                    grbits = null;
                    is16Bit = null;

                    if (rgRun_count[i] == 1) {
                        short[] tempShort = new short[2];
                        tempShort[0] = bytes[pos + k];
                        tempShort[1] = bytes[pos + k + 1];
                        ext_count_size[i] = getInteger(tempShort);
                        k = k + 2;
                        tempShort = null;
                    }

                    if (is_phonetic[i] == 1) {
                        short[] tempShort = new short[4];
                        tempShort[0] = bytes[pos + k];
                        tempShort[1] = bytes[pos + k + 1];
                        tempShort[2] = bytes[pos + k + 2];
                        tempShort[3] = bytes[pos + k + 3];
                        rgRun[i] = getInteger(tempShort);
                        k = k + 4;
                        tempShort = null;
                    }


                    head[i] = Arrays.copyOfRange(bytes, pos + k - 2 * rgRun_count[i] - 4 * is_phonetic[i], pos + k);
                    for (int j = 0; j < strarr[i < nstring_id ? i : i - 1]; j++) {
                        if ((is_16bits[i] == 0)) //single byte char
                            str[i] += ((char) bytes[pos + k + j]);
                        else {
                            short[] tempShort = new short[2];
                            tempShort[0] = bytes[pos + k + 2 * j];
                            tempShort[1] = bytes[pos + k + 2 * j + 1];
                            str[i] += ((char) getInteger(tempShort));
                            tempShort = null;
                        }
                    }

                    k = k + strarr[i < nstring_id ? i : i - 1] * (is_16bits[i] + 1) + 4 * ext_count_size[i] + rgRun[i];
                    tail[i] = Arrays.copyOfRange(bytes, pos + k - 4 * ext_count_size[i] - rgRun[i], pos + k);
                }
            }

            bytes = RemoveFromArray(bytes, pos, k); //remove the updated portion

            for (int i = 0; i < cch_size; i++) {//cch_size is the number of strings in the block


                int value = 0;
                if (is_16bits[i] == 1) {
                    value = BinaryConversion.setBit(value, 0, true);
                }
                if (is_phonetic[i] == 1) {
                    value = BinaryConversion.setBit(value, 2, true);
                }
                if (rgRun_count[i] == 1) {
                    value = BinaryConversion.setBit(value, 3, true);
                }
                temp.addElement("" + ((short) value));
                for (short b : head[i]) temp.addElement("" + b);


                for (int j = 0; j < str[i].length(); j++) {
                    char[] myChar = str[i].toCharArray();
                    if (is_16bits[i] == 0) //single byte char
                        temp.addElement("" + ((short) myChar[j]));
                    else {
                        short[] two_bytes = getBytes(myChar[j], 2);
                        temp.addElement("" + two_bytes[0]);
                        temp.addElement("" + two_bytes[1]);
                    }
                }
                for (short b : tail[i]) temp.addElement("" + b);
            }


        } catch (Exception ex) {
            System.out.println("ByteConversion.get_cch_rgch_string:" + ex.getMessage());
        }


        short[] newBytes = ListToShortArray(temp);
        short[] newArray = InsertIntoArray(bytes, newBytes, pos);
        return newArray;
    }

    /**
     * Removes a string from a string block in the data.
     *
     * @param pos        position in the data.
     * @param bytes      the data.
     * @param strarr     lengths of the strings.
     * @param nstring_id index of the string to remove.
     * @return the modified data.
     */
    public static short[] removeStringFromStringBlock(int pos, short[] bytes, int[] strarr, int nstring_id) {
        // The whole block is parsed and removed, then rebuilt without the entry at nstring_id.
        // strarr is left unchanged.
        List temp = new List();
        try {
            int cch_size = strarr.length;
            int[] is_16bits = new int[cch_size];
            int[] rgRun = new int[cch_size];
            int[] rgRun_count = new int[cch_size];
            int[] ext_count_size = new int[cch_size];
            int[] is_phonetic = new int[cch_size];
            String[] str = new String[cch_size];
            Arrays.fill(str, "");
            short[][] head = new short[cch_size][0], tail = new short[cch_size][0];

            //go ahead in the record
            short[] grbits;
            int[] is16Bit;
            int k = 0;
            for (int i = 0; i < cch_size; i++) {
                {

                    grbits = new short[1];
                    grbits[0] = bytes[pos + k];
                    is16Bit = BinaryConversion.getBits(grbits[0], 8);
                    is_16bits[i] = is16Bit[0];
                    is_phonetic[i] = is16Bit[2];
                    rgRun_count[i] = is16Bit[3];
                    k++;


                    grbits = null;
                    is16Bit = null;

                    if (rgRun_count[i] == 1) {
                        short[] tempShort = new short[2];
                        tempShort[0] = bytes[pos + k];
                        tempShort[1] = bytes[pos + k + 1];
                        ext_count_size[i] = getInteger(tempShort);
                        k = k + 2;
                        tempShort = null;
                    }

                    if (is_phonetic[i] == 1) {
                        short[] tempShort = new short[4];
                        tempShort[0] = bytes[pos + k];
                        tempShort[1] = bytes[pos + k + 1];
                        tempShort[2] = bytes[pos + k + 2];
                        tempShort[3] = bytes[pos + k + 3];
                        rgRun[i] = getInteger(tempShort);
                        k = k + 4;
                        tempShort = null;
                    }


                    head[i] = Arrays.copyOfRange(bytes, pos + k - 2 * rgRun_count[i] - 4 * is_phonetic[i], pos + k);
                    for (int j = 0; j < strarr[i]; j++) {
                        if ((is_16bits[i] == 0)) //single byte char
                            str[i] += ((char) bytes[pos + k + j]);
                        else {
                            short[] tempShort = new short[2];
                            tempShort[0] = bytes[pos + k + 2 * j];
                            tempShort[1] = bytes[pos + k + 2 * j + 1];
                            str[i] += ((char) getInteger(tempShort));
                            tempShort = null;
                        }
                    }

                    k = k + strarr[i] * (is_16bits[i] + 1) + 4 * ext_count_size[i] + rgRun[i];
                    tail[i] = Arrays.copyOfRange(bytes, pos + k - 4 * ext_count_size[i] - rgRun[i], pos + k);
                }
            }

            bytes = RemoveFromArray(bytes, pos, k); //remove the updated portion

            for (int i = 0; i < cch_size; i++) {//cch_size is the number of strings in the block

                if (i != nstring_id) {
                    int value = 0;
                    if (is_16bits[i] == 1) {
                        value = BinaryConversion.setBit(value, 0, true);
                    }
                    if (is_phonetic[i] == 1) {
                        value = BinaryConversion.setBit(value, 2, true);
                    }
                    if (rgRun_count[i] == 1) {
                        value = BinaryConversion.setBit(value, 3, true);
                    }
                    temp.addElement("" + ((short) value));
                    for (short b : head[i]) temp.addElement("" + b);


                    for (int j = 0; j < str[i].length(); j++) {
                        char[] myChar = str[i].toCharArray();
                        if (is_16bits[i] == 0) //single byte char
                            temp.addElement("" + ((short) myChar[j]));
                        else {
                            short[] two_bytes = getBytes(myChar[j], 2);
                            temp.addElement("" + two_bytes[0]);
                            temp.addElement("" + two_bytes[1]);
                        }
                    }
                    for (short b : tail[i]) temp.addElement("" + b);
                }
            }


        } catch (Exception ex) {
            System.out.println("ByteConversion.get_cch_rgch_string:" + ex.getMessage());
        }


        short[] newBytes = ListToShortArray(temp);
        short[] newArray = InsertIntoArray(bytes, newBytes, pos);
        return newArray;
    }


    ///////////////////////////////////////////////
    //////////// DOUBLES  ////////////////////////
    ///////////////////////////////////////////////

    public static double DoubleFromRk(long rk) {
        // Bit 1 selects a signed 30-bit integer in bits 2..31. Otherwise bits 2..31 become the top
        // 30 bits of a double whose low 34 bits are zero. Bit 0 then divides by 100. Examples:
        // 0x192 gives 100, 0x193 gives 1.0 and 0x3FF00000 gives 1.0. rk >> 2 is a signed shift, so
        // a negative integer needs rk passed sign-extended from an int.
        double y = 0;
        if ((rk & 0x02) != 0) {
            // signed 30-bit int
            y = rk >> 2;
        } else {
            /* upper 30 bits of an IEEE 754 double */
            y = Double.longBitsToDouble((rk >> 2) << 34);
        }
        if ((rk & 0x01) != 0) {
            y /= 100;
        }
        return y;
    }


    ///////////////////////////////////////////////
    //////////ANSI_VARIABLE_STRING ////////////////
    ///////////////////////////////////////////////
    //Read and Write out two bytes wide string

    /**
     * Gets a pair of bytes for each character of a string.
     *
     * @param ansi_string string.
     * @param terminator  whether to append a terminator.
     * @return the bytes.
     */
    public static short[] StringToArrayTwoBytes(String ansi_string, boolean terminator) {
        // Each char is split low byte first. A terminator adds one more 0,0 pair. Example: "AB"
        // with a terminator gives {65, 0, 66, 0, 0, 0}.
        int len = ansi_string.length();

        if (terminator) {
            len += 1;
        } else {
            len += 0;
        }

        short[] bytes = new short[2 * len];

        int j;
        for (j = 0; j < ansi_string.length(); j++) {
            bytes[2 * j] = (short) (ansi_string.charAt(j) & 0xFF);
            bytes[2 * j + 1] = (short) (ansi_string.charAt(j) >> 8);
        }

        if (terminator) {//terminate
            bytes[2 * j] = (short) 0;
            bytes[2 * j + 1] = (short) 0;
        }
        return bytes;
    }

    /**
     * Gets a string from pairs of bytes.
     *
     * @param bytes the data.
     * @return the string.
     */
    public static String StringFromArrayTwoBytes(short[] bytes) {
        // Each pair is read low byte first. A final 0,0 pair is taken as the terminator and
        // dropped. A one-element array throws, since index len - 2 is -1. With an odd length, the
        // last element is read as a character.
        String test = "";
        int len = bytes.length;
        if (len == 0) return "";

        if ((bytes[len - 1] == (short) 0) &&
                (bytes[len - 2] == (short) 0)) //terminate
        {
            len = len - 2;
        }
        for (int j = 0; 2 * j < len; j++) {
            test += (char) (bytes[2 * j] | (2 * j + 1 < len ? bytes[2 * j + 1] << 8 : 0));
        }
        return test;
    }

    /**
     * Gets a single byte for each character of a string.
     *
     * @param ansi_string string.
     * @param terminator  whether to append a terminator.
     * @return the bytes.
     */
    public static short[] StringToArrayOneByte(String ansi_string, boolean terminator) {
        // Example: "AB" with a terminator gives {65, 66, 0}.
        int len = ansi_string.length();

        if (terminator) {
            len += 1;
        } else {
            len += 0;
        }

        short[] bytes = new short[len];

        int j;
        for (j = 0; j < ansi_string.length(); j++) {
            bytes[j] = ((short) ansi_string.toCharArray()[j]);
        }

        if (terminator) {//terminate
            bytes[j] = (short) 0;
        }
        return bytes;
    }

    /**
     * Gets a string from single-byte data.
     *
     * @param bytes the data.
     * @return the string.
     */
    public static String StringFromArrayOneByte(short[] bytes) {
        // An empty array throws at index -1. A single trailing 0 is dropped as the terminator, so
        // text that itself ends in a NUL character loses it.
        String test = "";
        int len = bytes.length;
        if ((bytes[len - 1] == (short) 0)) //terminate
        {
            len = len - 1;
        }
        for (int j = 0; j < (len); j++) {
            test += (char) bytes[j];
        }
        return test;
    }


    ///////////////////////////////////////////////
    //////////Insert and DELETE ///////////////////
    ///////////////////////////////////////////////

    /**
     * Inserts data into a block, at a given point.
     *
     * @param bytes        data block.
     * @param bytes_insert data to insert.
     * @param pos          position to insert data.
     * @return the new data block.
     */
    public static short[] InsertIntoArray(short[] bytes, short[] bytes_insert, int pos) {
        // pos must lie in 0..bytes.length, and the result is always a new array. Example: {1, 2,
        // 3} with {9} inserted at 1 gives {1, 9, 2, 3}.
        int len = bytes.length + bytes_insert.length;
        int k = 0;
        short[] value = new short[len];
        for (int j = 0; j < pos; j++) {//bytes before break point
            value[k++] = bytes[j];
        }
        for (int j = 0; j < bytes_insert.length; j++) {//insert
            value[k++] = bytes_insert[j];
        }
        for (int j = pos; j < bytes.length; j++) {//bytes after break point
            value[k++] = bytes[j];
        }

        return value;
    }

    /**
     * Inserts data to data block.
     *
     * @param bytes        data block.
     * @param bytes_insert data to insert.
     * @return the new data block.
     */
    public static short[] InsertIntoArray(short[] bytes, short[] bytes_insert) {
        // This overload appends: the third loop never runs, because pos equals bytes.length.
        int pos = bytes.length;
        int len = bytes.length + bytes_insert.length;
        int k = 0;
        short[] value = new short[len];
        for (int j = 0; j < pos; j++) {//bytes before break point
            value[k++] = bytes[j];
        }
        for (int j = 0; j < bytes_insert.length; j++) {//insert
            value[k++] = bytes_insert[j];
        }
        for (int j = pos; j < bytes.length; j++) {//bytes after break point
            value[k++] = bytes[j];
        }

        return value;
    }

    /**
     * Removes data between a given point and length.
     *
     * @param bytes   byte data.
     * @param pos     point from which to remove.
     * @param rem_len length to remove.
     * @return the modified data.
     */
    public static short[] RemoveFromArray(short[] bytes, int pos, int rem_len) {
        // pos + rem_len must not exceed the length. Example: {1, 2, 3, 4, 5} with pos 1 and
        // rem_len 2 gives {1, 4, 5}.
        int len = bytes.length - rem_len;
        int k = 0;
        short[] value = new short[len];

        for (int j = 0; j < pos; j++) {//bytes before remove
            value[k++] = bytes[j];
        }

        for (int j = pos + rem_len; j < bytes.length; j++) {//bytes after remove
            value[k++] = bytes[j];
        }

        return value;
    }

    /**
     * Removes data after a given point.
     *
     * @param bytes byte data.
     * @param pos   point after which to remove.
     * @return the modified data.
     */
    public static short[] RemoveFromArray(short[] bytes, int pos) {
        // Keeps the first pos elements. A negative pos gives an empty array. A pos at or past the
        // end returns the same array, not a copy, so later writes to either one show in both. The
        // second loop never runs, because pos + rem_len equals the length.
        if (pos < 0) {
            short[] value = {};
            return value;
        }
        if (pos >= bytes.length) {

            return bytes;
        }
        int rem_len = bytes.length - pos;
        int len = bytes.length - rem_len;
        int k = 0;
        short[] value = new short[len];
        for (int j = 0; j < pos; j++) {//bytes before remove
            value[k++] = bytes[j];
        }
        for (int j = pos + rem_len; j < bytes.length; j++) {//bytes after remove
            value[k++] = bytes[j];
        }

        return value;
    }

    /**
     * Extracts bytes from a larger block.
     *
     * @param allbytes byte array.
     * @param pos      position from which to extract.
     * @param rem_len  length to extract.
     * @return the truncated data.
     */
    public static short[] GetSubArray(short[] allbytes, int pos, int rem_len) {
        // A range past the end returns null rather than throwing. A negative pos is not checked
        // and throws.
        if ((pos + rem_len) > allbytes.length) return null;

        int len = rem_len;
        int k = 0;
        short[] value = new short[len];

        for (int j = 0; j < len; j++) {
            value[k++] = allbytes[pos + j];
        }
        return value;
    }

    /**
     * Returns a portion of a data array.
     *
     * @param allbytes byte array.
     * @param pos      position from which to extract.
     * @return the data.
     */

    public static short[] GetSubArray(short[] allbytes, int pos) {
        // A negative pos returns the argument itself rather than a copy.
        if (pos < 0) return allbytes;
        if (pos >= allbytes.length) {
            short[] value = {};
            return value;
        }

        int rem_len = allbytes.length - pos;
        int len = rem_len;
        int k = 0;
        short[] value = new short[len];

        for (int j = 0; j < len; j++) {
            value[k++] = allbytes[pos + j];
        }
        return value;
    }

    /**
     * Converts a List to a byte array.
     *
     * @param list list.
     * @return the array.
     */
    public static short[] ListToShortArray(List list) {
        // Each element's toString must be a decimal integer; any failure returns null instead of
        // throwing. The cast keeps only the low 16 bits, e.g. "70000" becomes 4464.
        short[] bytes = new short[list.size()];
        try {
            for (int i = 0; i < list.size(); i++) {//insert
                bytes[i] = (short) Integer.parseInt(list.elementAt(i).toString());
            }
            return bytes;

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Converts a List to an array of ints.
     *
     * @param list list.
     * @return the array.
     */
    public static int[] ListToIntArray(List list) {
        // Parsing is the same as in ListToShortArray, and any failure also returns null.
        int[] bytes = new int[list.size()];
        try {
            for (int i = 0; i < list.size(); i++) {//insert
                bytes[i] = Integer.parseInt(list.elementAt(i).toString());
            }
            return bytes;

        } catch (Exception ex) {
            return null;
        }
    }

    ////////////////////////////////////////////////
    ///////////* UTILS  *////////////////////////////
    ///////////////////////////////////////////////

    /**
     * Returns true if string is a double.
     *
     * @param number the string to check.
     * @return true or false.
     */
    public static boolean IsDouble(String number) {
        //is this a valid double number?
        //-?\d+.?\d+[e]?[\d+]?
        int maxY = 324;

        // Accepted: an optional sign, digits with at most one '.', an optional exponent with its
        // own sign and at least one digit, and at most one trailing f, F, d or D. "NaN" and
        // "Infinity", with an optional sign, must match exactly. Nothing is trimmed, so
        // surrounding spaces fail. "1.5e3" and "12d" give true; "1..2", "1e", "e5" and "." give
        // false. Any exception, such as "-" indexing past the end, gives false.
        int len;
        int index = 0;
        char[] chars;
        boolean is_neg;


        chars = number.toCharArray();
        is_neg = false;
        try {
            len = number.length();
            if (len == 0) {
                return false;
            }
            switch (chars[index]) {
                // The '-' case falls through into '+' so that either sign steps past the first
                // character.
                case '-':
                    is_neg = true;
                case '+':
                    index++;
                    break;
            }

            /* Handle the case where the string is "NaN" or "Infinity" */
            char sign = chars[index];
            if (sign == 'N' || sign == 'I') {
                int tLen = 0;
                char[] tChars = null;
                if (sign == 'N') {
                    tLen = nanChars.length;
                    tChars = nanChars;
                } else {
                    tLen = infinityChars.length;
                    tChars = infinityChars;
                }
                int tIndex = 0;
                while ((index < len) && (tIndex < tLen)) {
                    if (chars[index] != tChars[tIndex])
                        return false;
                    else {
                        index++;
                        tIndex++;
                    }
                }
                if ((tIndex == tLen) && (index == len))
                    return true;
                else
                    return false;
            }

            int intResult;
            int exp = 0;
            boolean has_decimal = false;
            int decimal = 0;
            int lead_zeros = 0;
            int i_len = 0;
            int z_len = 0;
            boolean more = true;
            while ((index < len) && more) {
                switch (sign = chars[index]) {
                    case '.':

                        if (has_decimal) { //we already found one!
                            return false; //you can't have two decimals!
                        }
                        decimal = index;
                        if (is_neg) { //if we're negative, we exclude the minus
                            decimal--;
                        }
                        has_decimal = true;
                        break;
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        while (z_len > 0) {
                            z_len--;
                            i_len++;
                        }
                        i_len++;
                        break;
                    case '0':
                        if (i_len > 0) { //this is a trailing int
                            z_len++;
                        } else {
                            lead_zeros++;
                        }
                        break;

                    default:
                        more = false;
                        // Backing up here cancels the increment below, so index rests on the first
                        // non-digit.
                        index--; //stay on the first non digit
                        break;
                }
                index++;
            }

            // Text made only of zeros, such as "0" or "00.0", is still accepted.
            if (i_len == 0) {
                i_len = 1;
                if (lead_zeros == 0) {
                    return false; //no digits - nothing here!
                }
            }
            if (has_decimal) { //we have a decimal, we need to find exp
                exp = decimal - lead_zeros;
            } else { //no decimal, we start at 0 and move right and right
                exp = i_len + z_len;
                //123e for example should equal 3;
            }


            if (index < len) { //we haven't reached the end yet

                sign = chars[index];
                if ((sign == 'e') || (sign == 'E')) {
                    int exp2 = 0;
                    intResult = 0;

                    //we have exponent notation
                    //so 123.4e56, 123.4e-56, 123.4e+56
                    index++; //move off the e

                    is_neg = false;
                    int maxX = 214748364; //Integer.MAX_VALUE / 10
                    boolean breachedX = false;

                    sign = chars[index];

                    switch (sign) {
                        case '-':
                            is_neg = true;
                        case '+':
                            index++;
                            break;
                    }
                    int startIndex = index;

                    more = true;
                    while ((index < len) && more) {
                        // The exponent is flagged once it reaches maxX, before another digit could
                        // overflow int.
                        if (intResult >= maxX) {
                            breachedX = true;
                        }

                        sign = chars[index];
                        switch (sign) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                intResult = (intResult * 10) + (sign - '0');
                                break;
                            default:
                                more = false;
                                index--;
                                break; //we only get here when we encounter a non digit
                        }
                        index++;
                    }

                    int overMax = maxY + i_len + z_len;

                    if (breachedX || (intResult > overMax)) {
                        exp2 = overMax;
                        if (is_neg) {
                            exp2 = exp2 * (-1);
                        }
                    } else {
                        if (is_neg) {
                            intResult = intResult * (-1);
                        }
                        exp2 = exp + intResult;
                    }

                    // A sign with no digits after the 'e' leaves index at startIndex, which fails.
                    if (index == startIndex) //nothing but -e - that's not valid!
                    {
                        return false;
                    }

                }
            }

            if (index < len) { //more stuff here
                // A single leftover character is allowed only as a type suffix; two or more
                // leftover characters fail.
                if (index == (len - 1)) { //only one char left - it's a type spec

                    sign = chars[index];
                    if ((sign != 'f') && (sign != 'F') &&
                            (sign != 'd') && (sign != 'D')) {
                        return false; //we have a character that is not f or d at the end
                    } else {
                        return true; //we have f or d at the end
                    }
                } else {
                    return false; //extra characters
                }

            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Returns true if string appears to be an integer.
     *
     * @param number the string.
     * @return true or false.
     */
    public static boolean IsInteger(String number) {
        //is this a valid int?
        int maxY = 324;

        // len comes from the trimmed text while chars keeps the original, so trailing spaces are
        // ignored but leading spaces fail. Accepted: an optional sign, digits and at most one
        // trailing f, F, d or D. There is no range check, so "99999999999" passes, while "1.5" and
        // "1." fail.
        int len;
        int index = 0;
        char[] chars;
        int int_result = 0;
        boolean is_neg = false;


        chars = number.toCharArray();
        try {
            len = number.trim().length();
            if (len == 0) {
                return false;
            }

            switch (chars[index]) {
                case '-':
                    is_neg = true;
                case '+':
                    index++;
                    break;
            }

            int i_len = 0;
            int lead_zeros = 0;
            int z_len = 0;
            char[] ints_loc = new char[len];
            char sign;
            boolean more = true;
            while ((index < len) && more) {
                switch (sign = chars[index]) {

                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        while (z_len > 0) {
                            ints_loc[i_len] = '0';
                            i_len++;
                            z_len--;
                        }
                        ints_loc[i_len] = sign;
                        i_len++;
                        break;
                    case '0':
                        if (i_len > 0) { //this is a trailing int
                            z_len++;
                        } else {
                            lead_zeros++;
                        }
                        break;

                    default:
                        more = false;
                        index--; //stay on the first non digit
                        break;
                }
                index++;
            }

            if (i_len == 0) {
                i_len = 1;
                // A number made only of zeros, such as "0" or "-00", is accepted.
                ints_loc = zeroChars;
                if (lead_zeros == 0) {
                    return false; //no digits - nothing here!
                }
            }
            int i_len_orig = i_len + z_len;

            if (index < len) { //more stuff here
                if (index == (len - 1)) { //only one char left - it's a type spec

                    sign = chars[index];
                    if ((sign != 'f') && (sign != 'F') &&
                            (sign != 'd') && (sign != 'D')) {
                        return false; //we have a character that is not f or d at the end
                    } else {
                        return true; //we have f or d at the end
                    }
                } else {
                    return false; //extra characters
                }

            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * The screen resolution in dpi; a headless machine has no screen, and 96 is used there.
     */
    private static int getScreenResolution() {
        return GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
    }

    /**
     * Gets the width of a string based on its font.
     *
     * @param string the string.
     * @param font   the font.
     * @return the width.
     */
    public static double getStringWidth(String string, Font font) {
        // An empty string gets a fixed width of 64. The metrics are in point units and are scaled
        // by screen dpi / 72, so at 96 dpi a width of 72 gives 96.
        if (string.equals("")) {
            return 64;
        }
        return Math.round((double) graphics.getFontMetrics(font).stringWidth(string) *
                (double) getScreenResolution() / 72.0);
    }

    /**
     * Gets the height of a string based on its font and width.
     *
     * @param string the string.
     * @param font   the font.
     * @param width  the width.
     * @return the height.
     */
    public static double getStringHeight(String string, Font font, int width) {
        if (string.equals("")) {
            // An empty string gets a fixed height of 17.
            return 17;
        } else {
            TextLayout layout = new TextLayout(string, font, graphics.getFontRenderContext());
            // The padding is 2 * ((size - 6) / 10 + 1) in integer steps: size 10 gives 2 and size
            // 16 gives 4. Ascent plus descent is then scaled to screen pixels.
            double height = 2 * ((font.getSize() - 6) / 10 + 1) +
                    Math.round((layout.getAscent() + layout.getDescent()) *
                            (double) getScreenResolution() / 72.0);
            int numLines = 1;
            // A width of -1 means one line. Otherwise the pixel width is converted back to points,
            // minus 4, and the wrapped height divided by the font's line height gives the number
            // of lines.
            if (width != -1) {
                int windowWidth = (int) (width * (72.0 / (double) getScreenResolution())) - 4;
                // textArea and graphics are static and shared, so concurrent calls overwrite each
                // other's font, text and size.
                textArea.setFont(font);
                textArea.setText(string);
                textArea.setSize(new Dimension(windowWidth, Integer.MAX_VALUE));
                textArea.validate();
                numLines = (int) textArea.getPreferredSize().getHeight() / textArea.getFontMetrics(font).getHeight();
            }
            return numLines * height;
        }
    }

    /**
     * Gets the string that indicates the data type of a string, which could be a boolean, date, error, numeric or string.
     *
     * @param dataString the data.
     * @return the data type string.
     */
    public static String getDataType(String dataString) {
        // The order settles overlaps. Booleans in any case come first, then errors, then numbers,
        // so text that IsDouble accepts is never reported as a date.
        if (dataString.toLowerCase().equals("true") ||
                dataString.toLowerCase().equals("false")) {
            return "boolean";
        } else if (Formula.isError(dataString)) {
            return "error";
        } else if (IsDouble(dataString)) {
            return "numeric";
        } else if (!DateConverter.detectFormat(dataString).equals("No matching pattern.")) {
            return "date";
        } else {
            return "string";
        }
    }

    /**
     * Gets a String array containing data type, pattern and date for a given string.
     *
     * @param dataString the data.
     * @return the data type and date data.
     */
    public static String[] getDataTypeAndPatternAndDate(String dataString) {
        //returns an array of 3 strings:
        // 0: data type
        // 1: date pattern (if a date)
        // 2: data value to be shown in field (if a date)
        String[] props = new String[3];
        // Only dates fill props[1] and props[2]; every other type leaves them null.
        if (dataString.toLowerCase().equals("true") ||
                dataString.toLowerCase().equals("false")) {
            props[0] = "boolean";
        } else if (Formula.isError(dataString)) {
            props[0] = "error";
        } else if (IsDouble(dataString)) {
            props[0] = "numeric";
        } else if (!DateConverter.detectFormat(dataString).equals("No matching pattern.")) {
            props[0] = "date"; //possible date!
            String pattern = DateConverter.detectFormat(dataString);
            // detectFormat reports no match with this exact text.
            if (pattern.equals("No matching pattern.")) {
                props[0] = "string";
            } else {
                try {
                    props[0] = "date";
                    // "tt" is replaced only in the reported pattern; parsing uses the pattern as
                    // returned.
                    props[1] = pattern.replaceAll("tt", "AM/PM");
                    Date d = new SimpleDateFormat(pattern).parse(dataString);
                    props[2] = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(d);
                } catch (Exception ex) {
                    // A parse failure downgrades the result to "string".
                    props[0] = "string";
                }
            }
        } else {
            props[0] = "string";
        }
        return props;
    }


    /**
     * Appends a string to an array of bytes. is_short selects a
     * one-byte length field instead of a two-byte one.
     *
     * @param bytes        data block.
     * @param bytes_insert extended string data, or null.
     * @param aString      the string to insert.
     * @param is_short     whether the length field is a single byte.
     * @return the new data block.
     */

    public static short[] add_cch_rgch_string(short[] bytes,
                                              short[] bytes_insert, String aString, boolean is_short) {
        // Appends a length field of one or two bytes, a flag byte, a two-byte run count when
        // bytes_insert is given, the text, then bytes_insert. Example: 10 existing bytes plus "ab"
        // with a two-byte length and no extra data adds 2 + 1 + 2 = 5 bytes, 15 in all.
        int cb_str = (is_short == true) ? 1 : 2;
        int new_len_str = aString.length();
        int is_compressed = 1;
        // Any character above 255 makes the whole string two elements per character.
        for (int i = 0; i < aString.length(); i++) {
            if (aString.toCharArray()[i] > 255)
                is_compressed = 0;
        }


        int leng_to_add = cb_str + //length of new string
                1 + //for the flag
                (is_compressed * 1 + (1 - is_compressed) * 2) *
                        new_len_str +
                ((bytes_insert == null) ? 0 : 2) +
                ((bytes_insert == null) ? 0 : bytes_insert.length); //extrst cch_ext_rst

        short[] new_bytes = new short[bytes.length + leng_to_add];
        for (int i = 0; i < bytes.length; i++) {//existing bytes
            new_bytes[i] = bytes[i];
        }

        int array_start = bytes.length;
        short[] dummy = getBytes(new_len_str, cb_str);
        for (int i = 0; i < cb_str; i++) {//copy in the new string length at an offset
            new_bytes[array_start + i] = dummy[i];
        }

        //Now time for the flag byte a string of length + flag byte
        //Low byte first of the 2 byte len

        dummy = getBytes(0, 1);
        // The flag starts from zero. Bit 0 marks two-byte text, and bit 3 marks the run count and
        // extra data.
        int[] tempint = BinaryConversion.getBits(getInteger(dummy), 8);
        tempint[0] = (is_compressed == 1) ? 0 : 1;
        tempint[3] = (bytes_insert == null) ? 0 : 1;//has extra strings
        dummy[0] = getBytes(BinaryConversion.getInteger(tempint), 1)[0]; //make it into a byte array
        tempint = null;

        for (int i = 0; i < 1; i++) {//copy the flag byte
            new_bytes[array_start + cb_str + i] = dummy[i];
        }

        dummy = null;

        //time for the extrst if needed
        dummy = null;
        if (bytes_insert != null) { //if it is extrst - time to make two bytes
            // The count is bytes_insert.length / 4, so that length should be a multiple of four;
            // any remainder is dropped from the count.
            dummy = getBytes(bytes_insert.length / 4, 2);
            new_bytes[array_start + cb_str + 1] = dummy[0];
            new_bytes[array_start + cb_str + 2] = dummy[1];
            dummy = null;
        }


        //time for the actual string
        array_start = bytes.length + 1 + cb_str; //after the flag byte
        for (int i = 0; i < new_len_str; i++) {
            if ((is_compressed == 1)) {//copy in the new string
                // When the run count is present, the text starts two elements further on.
                new_bytes[array_start + ((bytes_insert == null) ? 0 : 2) + i] =
                        ((short) aString.toCharArray()[i]);
            } else {
                dummy = getBytes(aString.toCharArray()[i], 2);
                new_bytes[array_start + ((bytes_insert == null) ? 0 : 2) + 2 * i] = dummy[0];
                new_bytes[array_start + ((bytes_insert == null) ? 0 : 2) + 2 * i + 1] = dummy[1];
            }
            dummy = null;
        }


        //time for the ext strings
        if (bytes_insert != null) {
            // The extra data goes right after the text.
            array_start =
                    bytes.length + 1 + cb_str + //+
                            2 + //length of the cch_ext_rst below
                            (1 * is_compressed + 2 * (1 - is_compressed)) * new_len_str;

            //add the rgb_ext_rst
            for (int i = 0; i < bytes_insert.length; i++) {
                new_bytes[array_start + i] = bytes_insert[i];
            }
        }

        return new_bytes;
    }

    ///////////////////////////////////////////////
    //////////// CHAR SEQUENCE NO GRBIT ///////////
    ///////////////////////////////////////////////

    /**
     * Gets a string from an array of bytes.
     *
     * @param pos   index into the byte array.
     * @param bytes byte data.
     * @return the string.
     */
    public static String get_cch_rgch_string(int pos, short[] bytes) {
        //grbit is zero
        String st = "";//return value
        // Layout read: a two-byte length, then one element per character, with no flag byte.
        // Exceptions are printed, and the characters read so far are returned.
        try {
            int cch_size = 0;
            cch_size = 2;
            short[] result = new short[cch_size];
            short[] sa = null;
            for (int j = 0; j < cch_size; j++) {
                result[j] = bytes[pos + j];
            }
            int l = getInteger(result);
            sa = null;
            result = null;
            boolean is_short_str = true;
            if ((is_short_str == true)) {
                for (int j = 0; j < l; j++) {
                    st += ((char) bytes[pos + cch_size + j]);
                }
            } else {
                for (int j = 0; j < l; j++) {
                    short[] temp = new short[2];
                    temp[0] = bytes[pos + cch_size + 2 * j];
                    temp[1] = bytes[pos + cch_size + 2 * j + 1];
                    st += ((char) getInteger(temp));
                    temp = null;
                }
            }
        } catch (Exception ex) {
            System.out.println("ByteConversion.get_cch_rgch_string_no_grbit:" + ex.getMessage());
        }
        return st;
    }

    /**
     * Sets a string into an array of bytes, at a point.
     *
     * @param pos   index into the byte array.
     * @param bytes byte data.
     * @param value the string to set.
     * @return the modified data.
     */
    public static short[] set_cch_rgch_string(int pos, short[] bytes, String value) {
        //grbit is zero
        int cch_size = 0;
        // Replaces the text after a two-byte length, one element per character, and moves the tail
        // after the old text. The array changes size by the difference in length, e.g. an old
        // length of 2 replaced by "abcd" grows it by 2.
        cch_size = 2;

        short[] result = new short[cch_size];
        short[] sa = null;
        for (int j = 0; j < cch_size; j++)
            result[j] = bytes[pos + j];
        int old_len_string = getInteger(result);
        sa = null;
        result = null;

        int new_len_string = value.length();
        int old_is_short = 1;
        int new_is_short = 1;
        short[] copy = new short[bytes.length -
                (old_is_short * 1 + (1 - old_is_short) * 2) * old_len_string +
                (new_is_short * 1 + (1 - new_is_short) * 2) * new_len_string];

        for (int j = 0; j < pos; j++)
            copy[j] = bytes[j];

        //update from copy/bytes based on the old length
        result = getBytes(new_len_string, cch_size);
        for (int j = 0; j < cch_size; j++)
            copy[pos + j] = result[j];

        for (int j = 0; j < new_len_string; j++) {
            if ((new_is_short == 1)) //for short to long string
            {
                copy[pos + cch_size + j] = ((short) value.toCharArray()[j]);
            } else {
                short[] temp = getBytes(value.toCharArray()[j], 2);
                copy[pos + cch_size + 2 * j] = temp[0];
                copy[pos + cch_size + 2 * j + 1] = temp[1];
                temp = null;
            }
        }


//copy the remaining values from bytes to copy
        int pos2 = pos + cch_size + (old_is_short * 1 + (1 - old_is_short) * 2) * old_len_string;
        int pos3 = pos + cch_size + (new_is_short * 1 + (1 - new_is_short) * 2) * new_len_string;
        for (int j = 0; j < bytes.length - pos2; j++)
            copy[pos3 + j] = bytes[pos2 + j];

        return copy;
    }


}
