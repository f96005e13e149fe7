package com.lanraren.tools.modules.gensha1file;

import java.io.File;

/**
 * Called by WriteSha1File.LoopFiles for each file found.
 */
public interface IFindFileCallback {

    /**
     * Runs once for each file that LoopFiles finds, in the order it finds them.
     */
    void onFile(File file);
}
