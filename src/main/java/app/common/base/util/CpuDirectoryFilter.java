package app.common.base.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the entries of /sys/devices/system/cpu that stand for one core each: cpu0, cpu1 and so
 * on.
 */
public class CpuDirectoryFilter implements FileFilter {
    public static final Pattern CORE = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CORE.matcher(file.getName()).matches();
    }
}
