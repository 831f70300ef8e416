/*
 * Orders path strings by the integer value of the file name stem, the part of the last path
 * segment before its first dot.
 */
package app.request.handler;

import java.util.Comparator;

public class FileNameComparator implements Comparator<String> {
    public final ChatService handler;

    public FileNameComparator(ChatService handler) {
        this.handler = handler;
    }

    /**
     * Example: "/a/12.jpg" against "/b/3.png" keeps "12" and "3", and 12 compareTo 3 gives 1, so
     * the first path sorts after the second.
     */
    public int compare(String path1, String path2) {
        try {
            String[] pathname1 = path1.split("/");
            String[] pathname2 = path2.split("/");
            if (pathname1 != null && pathname1.length > 0 && pathname2 != null && pathname2.length > 0) {
                String filename1 = pathname1[pathname1.length - 1];
                // The dot is escaped because split takes a regex. "7.tar.gz" yields the stem "7".
                pathname1 = filename1.split("\\.");
                String filename2 = pathname2[pathname2.length - 1];
                pathname2 = filename2.split("\\.");
                if (pathname1 != null && pathname1.length > 0 && pathname2 != null && pathname2.length > 0) {
                    filename1 = pathname1[0];
                    filename2 = pathname2[0];
                    if (!(filename1 == null || filename2 == null)) {
                        return Integer.valueOf(filename1).compareTo(Integer.valueOf(filename2));
                    }
                }
            }
        } catch (Exception e) {
            // A null path or a non-numeric stem such as "cover" throws inside the try. The result
            // then falls through to 0, so such paths compare equal to anything.
            e.printStackTrace();
        }
        return 0;
    }
}
