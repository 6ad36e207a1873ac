/*
 * Builds file locations under a "crash-reports" directory below the base storage directory, and
 * creates that directory and its ".nomedia" marker on each lookup. Incident files and timestamped
 * text files are named from a prefix. An incident report is made by creating an attachment,
 * resolving its URI path against the saving directory, and passing that path and the attachment's
 * extras to p_2.a.
 */
package incident.files;

import common.StorageDirs;
import common.Attachment;

import android.content.Context;
import android.net.Uri;

import id.k_2;
import id.l_2;
import id.m_2;
import id.p_2;
import id.s_2;

import java.io.File;

import paths.AttachmentPathResolver;

import attachments.AttachmentFactory;

import wd.n_2;

public final class CrashFiles {

    /**
     * Shared instance that gives the static methods access to the private marker helper.
     */
    public static final CrashFiles instance = new CrashFiles();

    private CrashFiles() {

    }

    // Keeps media scanners away from the crash reports directory
    private final void createNoMediaFile(File file) {
        l_2.a_2 companion;
        // Any failure while creating the marker is caught and handed to l_2.b via m_2.a rather
        // than thrown, so getCrashReportsDir still returns the directory.
        try {
            companion = l_2.b;
            File noMediaFile = new File(file, ".nomedia");
            // The marker is only created when missing, and an existing one is left untouched.
            if ((noMediaFile.exists() ? noMediaFile : null) == null) {
                noMediaFile.createNewFile();
                s_2 unit = s_2.a;
            }
            l_2.b(noMediaFile);
        } catch (Throwable throwable) {
            l_2.a_2 companion2 = l_2.b;
            l_2.b(m_2.a(throwable));
        }
    }

    public static final File getCrashReportsDir(Context ctx) {
        n_2.f(ctx, "ctx");
        File file = new File(StorageDirs.getBaseDir(ctx), "crash-reports");
        // Missing parent directories are created too; both this check and the marker step run on
        // every call.
        if ((file.exists() ? file : null) == null) {
            file.mkdirs();
            s_2 unit = s_2.a;
        }
        instance.createNoMediaFile(file);
        return file;
    }

    public static final File getIncidentFile(Context ctx, String prefix, String incidentId) {
        n_2.f(ctx, "ctx");
        n_2.f(prefix, "prefix");
        n_2.f(incidentId, "incidentId");
        // For example, prefix "crash" and id "42" give crash-reports/crash_42, with no extension.
        return new File(getCrashReportsDir(ctx), prefix + "_" + incidentId);
    }

    public static final File createTimestampedFile(File savingDir, String prefix) {
        n_2.f(savingDir, "savingDir");
        n_2.f(prefix, "prefix");
        // For example, prefix "log" at time 1234 ms gives log_1234.txt, so two calls in the same
        // millisecond produce the same name.
        return new File(savingDir, prefix + "_" + System.currentTimeMillis() + ".txt");
    }

    public static final k_2 buildIncidentReport(Context ctx, String incidentId, File savingDir, File screenshotsDir) {
        n_2.f(ctx, "ctx");
        n_2.f(incidentId, "incidentId");
        n_2.f(savingDir, "savingDir");
        n_2.f(screenshotsDir, "screenshotsDir");
        Attachment attachment = AttachmentFactory.create(ctx, incidentId, screenshotsDir);
        Uri uri = attachment.getUri();
        // A null URI is passed on as a null path. The trailing "/" hands the resolver the saving
        // directory as a path prefix.
        return p_2.a(AttachmentPathResolver.resolve(ctx, uri == null ? null : uri.getPath(), savingDir.getAbsolutePath() + "/"), attachment.getExtras());
    }
}
