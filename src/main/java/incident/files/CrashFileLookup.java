/*
 * Finds a report file among the files supplied by the source whose name matches the file name that
 * the state reports. It returns null when no name is available or no file matches.
 */
package incident.files;

import com.instabug.library.model.State;
import com.instabug.library.z_2;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import wd.n_2;

public abstract class CrashFileLookup {

    public static final File findReportFile(z_2 source, State state) throws InterruptedException, ExecutionException {
        n_2.f(source, "<this>");
        n_2.f(state, "state");
        String fileName = state.q();
        // No name from q() means there is nothing to match, so the search is skipped.
        if (fileName == null) {
            return null;
        }
        // The name is kept only when v0() is true; otherwise the method returns null without
        // scanning.
        if (!state.v0()) {
            fileName = null;
        }
        if (fileName == null) {
            return null;
        }
        // Linear scan in the order d() yields the files; the first file whose name n_2.a matches
        // is returned.
        Iterator iterator = source.d().iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (n_2.a(((File) next).getName(), fileName)) {
                return (File) next;
            }
        }
        return null;
    }
}
