/*
 * Build helper run by exec-maven-plugin as a single-file Java program.
 *   res     : expands each AAR's res/, assets/ and manifest, then runs Debian's aapt over the app's
 *             and the AARs' resources, writing the resource APK and the R classes.
 *   classes : expands each AAR's classes.jar (and libs/*.jar) into a class folder.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrep {
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : Arrays.copyOfRange(args, 1, args.length)) {
            int i = a.indexOf('=');
            opts.put(a.substring(2, i), a.substring(i + 1));
        }
        if (args[0].equals("res")) res(); else classes();
    }

    static List<String> list(String key) {
        List<String> out = new ArrayList<>();
        for (String p : opts.getOrDefault(key, "").split(File.pathSeparator)) if (!p.isBlank()) out.add(p);
        return out;
    }

    static String dirName(String aar) {
        Path p = Paths.get(aar);
        return p.getParent().getParent().getFileName() + "_" + p.getFileName().toString().replaceAll("\\.aar$", "");
    }

    static void unzip(Path zip, Path into, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = into.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void res() throws Exception {
        Path work = Paths.get(opts.get("work"));
        List<String> cmd = new ArrayList<>(List.of(opts.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", opts.get("manifest"), "-I", opts.get("framework"), "-J", opts.get("r-dir"), "-F", opts.get("apk"),
                "-S", opts.get("res")));
        List<String> assets = new ArrayList<>(List.of(opts.get("assets")));
        Set<String> extra = new LinkedHashSet<>(list("extra-packages"));
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (String aar : list("aars")) {
            Path dir = work.resolve(dirName(aar));
            unzip(Paths.get(aar), dir, n -> n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                try (var files = Files.walk(res)) {
                    for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
                        String s = Files.readString(f);
                        String t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                        if (!t.equals(s)) Files.writeString(f, t);
                    }
                }
                boolean any;
                try (var files = Files.walk(res)) { any = files.anyMatch(Files::isRegularFile); }
                if (any) {
                    cmd.add("-S");
                    cmd.add(res.toString());
                    Matcher m = pkg.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) extra.add(m.group(1));
                }
            }
            if (Files.isDirectory(dir.resolve("assets"))) assets.add(dir.resolve("assets").toString());
        }
        for (String a : assets) { cmd.add("-A"); cmd.add(a); }
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        Files.createDirectories(Paths.get(opts.get("r-dir")));
        if ("true".equals(opts.get("verbose"))) System.out.println(String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void classes() throws Exception {
        Path into = Paths.get(opts.get("into"));
        Set<String> skip = new HashSet<>(list("skip"));
        // A class that a stand-in in --shadowed replaces (same name, more members) is left out.
        Path shadowed = opts.containsKey("shadowed") ? Paths.get(opts.get("shadowed")) : null;
        for (String aar : list("aars")) {
            if (skip.contains(aar)) continue;
            Path tmp = Files.createTempDirectory("aar");
            unzip(Paths.get(aar), tmp, n -> n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar"));
            try (var jars = Files.walk(tmp)) {
                for (Path j : (Iterable<Path>) jars.filter(f -> f.toString().endsWith(".jar"))::iterator)
                    unzip(j, into, n -> !n.startsWith("META-INF/") && (shadowed == null
                            || !Files.exists(shadowed.resolve(n.replaceAll("(\\$.*)?\\.class$", ".java")))));
            } finally {
                try (var left = Files.walk(tmp)) { left.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
            }
        }
    }
}
