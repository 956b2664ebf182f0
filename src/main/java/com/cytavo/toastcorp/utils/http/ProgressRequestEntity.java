/*
 * Extends a multipart entity so that, while it is written to the network, the bytes sent are
 * counted and each running total is passed to a ProgressListener. Large writes are split into
 * 4096-byte chunks with a short sleep after each one, which spaces out the progress updates.
 */
package com.cytavo.toastcorp.utils.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressRequestEntity extends MultipartEntity {

    public ProgressRequestEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    private ProgressListener listener;

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Each writeTo wraps the stream anew, so the count restarts at zero if the entity is
        // written again.
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;

        private long bytesWritten;

        public ProgressOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            int count = 0;
            while (length > count) {
                // A 10000-byte write goes out as 4096, 4096 and 1808 bytes, reporting 4096, 8192
                // and 10000 more than any earlier total.
                int len = length - count > 4096 ? 4096 : length - count;
                out.write(buffer, offset + count, len);
                count += len;
                bytesWritten += len;
                if (listener != null) {
                    listener.onProgress(bytesWritten);
                }
                try {
                    // Sleeping 5 ms per chunk adds about 15 ms to the 10000-byte write above.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
            }
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten += 1;
            if (listener != null) {
                listener.onProgress(bytesWritten);
            }
        }
    }

    public static interface ProgressListener {
        void onProgress(long transferredBytes);

        /**
         * buildUploadEntity calls this with the total length before sending; progress values count
         * toward that number.
         */
        void onFinish(long totalBytes);
    }

}
