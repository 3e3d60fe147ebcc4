// Stand-in for the QuickBlox SDK's com.quickblox.content.QBContent: a small working replacement (the
// QuickBlox SDK is served by no registry). Uploads copy the file into the in-memory cloud's content
// directory; the returned QBFile's public URL (http://127.0.0.1:<port>/content/...) reads it back.
package com.quickblox.content;

import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBBackend;
import com.quickblox.core.exception.QBResponseException;

import java.io.File;

public class QBContent {

    private QBContent() {
    }

    /**
     * publicAccess and tags are ignored in this stub, and every upload gets a URL that anyone can
     * read, while the SDK sends both with the upload to the cloud.
     */
    public static QBFile uploadFileTask(File file, boolean publicAccess, String tags) throws QBResponseException {
        if (file == null || !file.isFile()) {
            throw new QBResponseException(422, "File is missing");
        }
        return QBBackend.get().upload(file);
    }
}
