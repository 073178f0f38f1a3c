/*
 * Turns a tree of AAR archives into inputs for a plain Java build. main finds every .aar under the
 * first argument and unpacks each through unzip into its own folder. It then feeds that folder's
 * jars, found by jarsOf, back through unzip into one shared classes folder, and reads each
 * unpacked manifest's package attribute. Since all AARs share the classes folder, an entry present
 * in two jars ends up as the copy from the later one in sorted order.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build helper, run by Maven with the JDK's single-file source launcher (no compile step):
 *   java src/build/AarTool.java <dir with *.aar (searched recursively)> <unpack dir> <classes dir>
 * - unpacks every AAR into <unpack dir>/<aar file name without .aar>/
 * - extracts classes.jar and libs/*.jar of every AAR into <classes dir> (skipping META-INF)
 * - writes <unpack dir>/packages.txt : the AARs' manifest packages joined with ':' (for aapt --extra-packages)
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path aarRoot = Paths.get(args[0]), outRoot = Paths.get(args[1]), classesDir = Paths.get(args[2]);
        Files.createDirectories(outRoot);
        Files.createDirectories(classesDir);
        List<Path> aars;
        if (Files.isDirectory(aarRoot)) {
            try (Stream<Path> s = Files.walk(aarRoot)) {
                // Sorting fixes the processing order, which decides both the order in packages.txt
                // and which jar's copy of a shared entry wins.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
        } else {
            // A missing or non-directory root is not an error: no AARs are processed and an empty
            // packages.txt is still written.
            aars = Collections.emptyList();
        }
        // Insertion-ordered set, so a package named by two AARs is listed once, at its first
        // position.
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = outRoot.resolve(name);
            unzip(Files.newInputStream(aar), dir, false);
            for (Path jar : jarsOf(dir)) {
                unzip(Files.newInputStream(jar), classesDir, true);
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // A manifest with no package attribute yields the empty string, which is left out
                // below.
                String pkg = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(manifest.toFile()).getDocumentElement().getAttribute("package");
                if (!pkg.isEmpty()) packages.add(pkg);
            }
        }
        Files.write(outRoot.resolve("packages.txt"), String.join(":", packages).getBytes("UTF-8"));
        System.out.println("AarTool: " + aars.size() + " AARs -> " + outRoot + ", classes -> " + classesDir
                + ", packages: " + packages);
    }

    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        return jars;
    }

    static void unzip(InputStream in, Path dest, boolean skipMetaInf) throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // The AAR itself is unpacked whole; only the jars' META-INF entries are kept out
                // of the shared classes folder.
                if (skipMetaInf && e.getName().startsWith("META-INF/")) continue;
                Path target = root.resolve(e.getName()).normalize();
                // An entry such as ../x normalizes to a path outside root, so it fails with an
                // IOException instead of being written there.
                if (!target.startsWith(root)) throw new IOException("bad zip entry " + e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    // Copying from zin reads only the current entry, up to its end; an existing
                    // file is overwritten.
                    Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
