import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * java -cp <jetifier-processor 1.0.0-beta10 and its dependencies> Jetify.java DIR
 * Rewrites, in place, each .aar in DIR whose classes still use the old support library
 * (android/support/...) and never AndroidX (androidx/...) so that they use AndroidX, with
 * Jetifier's default map (what AGP's android.enableJetifier does). Other AARs are not touched:
 * AndroidX's own keep some android/support names on purpose, and Jetifier's ASM 8 cannot read
 * the Java 17 class files that some current AARs have.
 */
@SuppressWarnings("deprecation")
public class Jetify {
    private static final byte[] OLD = "android/support/".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] NEW = "androidx/".getBytes(StandardCharsets.US_ASCII);

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        File out = new File(dir, "jetified");
        File[] aars = dir.listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) return;
        Set<FileMapping> files = new LinkedHashSet<>();
        for (File f : aars) {
            if (usesSupportLibrary(f)) files.add(new FileMapping(f, new File(out, f.getName())));
        }
        if (!files.isEmpty()) {
            Processor processor = Processor.Companion.createProcessor3(
                    ConfigParser.INSTANCE.loadDefaultConfig(),
                    /* reversedMode */ false, /* rewritingSupportLib */ false,
                    /* useFallbackIfTypeIsMissing */ true, /* allowAmbiguousPackages */ false,
                    /* stripSignatures */ false, /* dataBindingVersion */ null);
            processor.transform2(files, /* copyUnmodifiedLibsAlso */ true, /* skipLibsWithAndroidXReferences */ false);
        }
        for (FileMapping m : files) {
            Files.move(m.getTo().toPath(), m.getFrom().toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Jetify: " + m.getFrom().getName() + " rewritten to AndroidX");
        }
        out.delete();
    }

    /** Whether the AAR's jars (classes.jar, libs/*.jar) name android/support/ and never androidx/. */
    private static boolean usesSupportLibrary(File aar) throws IOException {
        boolean old = false;
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar.toPath()))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".jar")) continue;
                ZipInputStream jar = new ZipInputStream(zin);
                for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                    if (!c.getName().endsWith(".class")) continue;
                    byte[] b = jar.readAllBytes();
                    if (contains(b, NEW)) return false;
                    old |= contains(b, OLD);
                }
            }
        }
        return old;
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }
}
