/*
 * Sorts paths by the name of their last segment up to its first dot. That stem is parsed as a
 * BigInteger so numbered files follow numeric rather than text order, and toNumber marks stems
 * that fail to parse. Any exception, including a null path, makes compare return 0.
 */
package app.request;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders paths by the number that forms the file name before its extension.
 */
public class FileNumberComparator implements Comparator<String>
{
    public final MessageRequestManager mLock;

    public FileNumberComparator(final MessageRequestManager mLock)
    {
        this.mLock = mLock;
    }

    @Override
    public int compare(final String src, final String des)
    {
        int result = 0;
        try
        {
            // Example: "/a/10.jpg" against "/a/9.png" gives stems "10" and "9", and 10 > 9 returns
            // a positive value, so 9 sorts first where text order would put "10" first.
            String arrSrc[] = src.split("/");
            String arrDes[] = des.split("/");
            // A path of just "/" splits into an empty array, so it compares equal to anything.
            if (arrSrc == null || arrSrc.length <= 0
                || arrDes == null || arrDes.length <= 0)
                return 0;
            String fileNameSrc = arrSrc[arrSrc.length - 1];
            // The split takes a regex dot. A name like ".hidden" yields a first element of "",
            // which is not numeric. A name of "." yields an empty array and returns 0.
            String fileNamesSrc[] = fileNameSrc.split("\\u002E");

            String fileNameDes = arrDes[arrDes.length - 1];
            String fileNamesDes[] = fileNameDes.split("\\u002E");
            if (fileNamesSrc == null || fileNamesSrc.length <= 0
                || fileNamesDes == null || fileNamesDes.length <= 0)
                return 0;
            fileNameSrc = fileNamesSrc[0];
            fileNameDes = fileNamesDes[0];
            if (fileNameSrc != null && fileNameDes != null)
            {
                // Numeric names come first in numeric order; other names follow in string order.
                BigInteger numSrc = toNumber(fileNameSrc);
                BigInteger numDes = toNumber(fileNameDes);
                if (numSrc != null && numDes != null)
                    result = numSrc.compareTo(numDes);
                else if (numSrc != null)
                    result = -1;
                else if (numDes != null)
                    result = 1;
                else
                    result = fileNameSrc.compareTo(fileNameDes);
            }
        }
        catch (Exception e)
        {
            // At this point result is still 0, so a failing comparison counts as equal.
            e.printStackTrace();
        }
        return result;
    }

    private static BigInteger toNumber(final String name)
    {
        try
        {
            // Any length of digits parses, with an optional sign, so "-3" is numeric and "007"
            // equals "7"; "" and other text throw and give null.
            return new BigInteger(name);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
