// Stand-in for the Alipay statistics sender: the statistics server can't be reached, so each record is appended to a local file.
package sdk.core.net.packet.upload;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StatisticSender {

    /**
     * Appends the record as one line to alipay_statistic.log in the app's files directory and
     * returns the record; throws IOException when the file can't be written.
     */
    public String send(Context context, String record) throws IOException {
        File file = new File(context.getFilesDir(), "alipay_statistic.log");
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((record + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return record;
    }
}
