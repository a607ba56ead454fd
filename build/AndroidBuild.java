/*
 * Runs its steps in a fixed order and shares state between them through static fields: the
 * framework attribute names, the macro table, the attr name sets, the dropped styleable names and
 * the report lines. main hashes the inputs and skips every step when the stored stamp matches and
 * resources.ap_ exists, but it always rewrites the Robolectric config. Order matters.
 * frameworkAttrs must be filled before any file is adapted. copyResources extracts the non-test
 * AAR manifests that mergeManifests and writeRClasses read. writeRClasses reads the R.txt that
 * link writes and the droppedStyleableAttrs that adaptValues collects.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build (run by exec-maven-plugin at generate-sources):
 * unpacks each AAR's classes onto the class path, adapts the app's and the AARs' resources
 * for Debian's aapt 1 (framework API 29), merges the manifests, links everything into
 * target/android/resources.ap_, writes R classes for the app and each library package,
 * and points Robolectric at the result (test_config.properties).
 * Usage: java build/AndroidBuild.java basedir package framework-res.apk
 */
public class AndroidBuild {
    /**
     * tooNew and valuesFiles compare each vNN qualifier against this, so values-v30 or
     * drawable-v31 is skipped while values-v29 is kept.
     */
    static final int MAX_API = 29;
    /**
     * mergeManifests passes these URIs to getAttributeNS and compares them with getNamespaceURI;
     * both rely on parse building namespace-aware documents.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * Set once by main before any step runs; every other path is resolved against them.
     */
    static Path base, target, android;
    static String pkg;
    /**
     * Local names of the android: attributes that the framework APK declares, filled by
     * readFrameworkAttrs. Any android: attribute not found here is removed from layouts,
     * styleables, styles and the merged manifest.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Because of putIfAbsent, the first definition of a name wins, in source order: app first,
     * then AARs in pom order, with files sorted within each.
     */
    static Map<String, String> macros = new HashMap<>();
    /**
     * Holds names already defined with a format or child values; adaptAttr uses it to keep only
     * the first such definition in processing order.
     */
    static Set<String> definedAttrs = new HashSet<>();
    /**
     * Filled before any file is adapted, so that a bare attr can be dropped even when the
     * definition with a format comes later.
     */
    static Set<String> attrsWithFormat = new HashSet<>();
    /**
     * Entries of the form Styleable_android_attr, kept sorted so the generated R is stable from
     * run to run.
     */
    static Set<String> droppedStyleableAttrs = new TreeSet<>();
    /**
     * Written to report.txt; its size is printed as the adaptation count.
     */
    static List<String> report = new ArrayList<>();

    /**
     * One line of aars.txt. A scope of test sends the classes to test-classes and keeps the AAR's
     * resources and manifest out of the link.
     */
    record Aar(String group, String artifact, String scope, Path file) {
        String name() { return group + "-" + artifact; }
    }

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        pkg = args[1];
        Path framework = Paths.get(args[2]);
        target = base.resolve("target");
        android = target.resolve("android");
        List<Aar> aars = readAars();
        Path main = base.resolve("src/main");
        String stamp = stamp(aars, main);
        Path stampFile = android.resolve("stamp.txt");
        // The stamp alone is not enough: a deleted resources.ap_ forces a full rebuild even when
        // the inputs are unchanged.
        boolean upToDate = Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(android.resolve("resources.ap_"));
        if (!upToDate) {
            long t = System.currentTimeMillis();
            unpackClasses(aars);
            readFrameworkAttrs(framework);
            List<Path> resDirs = copyResources(aars, main);
            Path manifest = mergeManifests(aars, main.resolve("AndroidManifest.xml"));
            link(framework, manifest, resDirs, main.resolve("assets"));
            writeRClasses(aars);
            Files.write(android.resolve("report.txt"), report);
            Files.writeString(stampFile, stamp);
            System.out.println("AndroidBuild: " + aars.size() + " AARs, " + resDirs.size() + " res dirs, "
                    + report.size() + " adaptations, " + (System.currentTimeMillis() - t) + " ms");
        }
        // Written on every run, including up-to-date ones, so a test-classes directory that has
        // been removed gets the file back.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + android.resolve("AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /** AARs from dependency:list, ordered as the pom declares them (resource precedence). */
    static List<Aar> readAars() throws IOException {
        // The pom is read only to order the AARs; the list itself comes from aars.txt.
        String pom = Files.readString(base.resolve("pom.xml"));
        List<Aar> aars = new ArrayList<>();
        // Matches group:artifact:aar:version:scope:file. The version (group 3) is not kept, and
        // group 5 takes the rest of the line, so a file path that contains colons still matches.
        // Lines for other packaging types are ignored.
        Pattern line = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:([^:]+):([^:]+):(.+)$");
        for (String l : Files.readAllLines(android.resolve("aars.txt"))) {
            Matcher m = line.matcher(l);
            if (m.matches()) {
                aars.add(new Aar(m.group(1), m.group(2), m.group(4), Paths.get(m.group(5).trim())));
            }
        }
        // Sorts by the offset of the exact groupId-then-artifactId text in the pom, which has no
        // whitespace between the two tags. An AAR whose text is not found gets MAX_VALUE;
        // List.sort is stable, so such AARs go last in aars.txt order.
        aars.sort(Comparator.comparingInt(a -> {
            int i = pom.indexOf("<groupId>" + a.group() + "</groupId><artifactId>" + a.artifact() + "</artifactId>");
            return i < 0 ? Integer.MAX_VALUE : i;
        }));
        return aars;
    }

    /**
     * Hashes the AAR list (its record text includes the file paths), this script's own source, the
     * package, and the path, modification time and size of everything under src/main except what
     * lies below a java directory. Editing Java sources therefore never causes a relink, while
     * touching a resource or the manifest does. The paths are sorted so the hash does not depend
     * on walk order.
     */
    static String stamp(List<Aar> aars, Path main) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(aars.toString().getBytes(StandardCharsets.UTF_8));
        md.update(Files.readAllBytes(base.resolve("build/AndroidBuild.java")));
        md.update(pkg.getBytes(StandardCharsets.UTF_8));
        if (Files.exists(main)) {
            try (Stream<Path> s = Files.walk(main)) {
                for (Path p : s.filter(p -> !p.toString().contains("/java/")).sorted().toList()) {
                    md.update((p + ":" + Files.getLastModifiedTime(p).toMillis() + ":"
                            + (Files.isRegularFile(p) ? Files.size(p) : 0)).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /** 1. classes.jar and libs/*.jar of each AAR into target/classes (test scope: target/test-classes). */
    static void unpackClasses(List<Aar> aars) throws IOException {
        for (Aar aar : aars) {
            // Test-scoped classes go only on the test class path.
            Path out = target.resolve(aar.scope().equals("test") ? "test-classes" : "classes");
            try (ZipFile zip = new ZipFile(aar.file().toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Only the library's own jars are expanded here; resources and the manifest
                    // are taken by copyResources.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unzipJar(in, out);
                        }
                    }
                }
            }
        }
    }

    /**
     * Expands one jar into out with REPLACE_EXISTING, so a class found in two AARs ends up as the
     * copy from the later one in pom order. Files.copy reads the ZipInputStream only up to the end
     * of the current entry. The manifest and signature files are skipped, so none of them from one
     * jar lands in the shared class directory.
     */
    static void unzipJar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) {
                continue;
            }
            Path f = out.resolve(n);
            Files.createDirectories(f.getParent());
            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Keeps the name of each android:attr spec line in aapt's resource dump whose flags field
     * equals the value in the pattern. All of stdout is read before waitFor is called.
     */
    static void readFrameworkAttrs(Path framework) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).start();
        Pattern attr = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = attr.matcher(l);
                if (m.find()) {
                    frameworkAttrs.add(m.group(1));
                }
            }
        }
        p.waitFor();
    }

    /** 2. app res and each AAR's res, adapted for aapt 1, under target/android/res/NAME/res. */
    static List<Path> copyResources(List<Aar> aars, Path main) throws Exception {
        Path resRoot = android.resolve("res");
        // Rebuilt from scratch, so directories of an AAR that has since been removed do not reach
        // aapt.
        deleteTree(resRoot);
        // Insertion order (app first, then AARs in pom order) becomes the order of the -S
        // directories passed to aapt.
        Map<String, Path> sources = new LinkedHashMap<>();
        if (Files.isDirectory(main.resolve("res"))) {
            sources.put("app", main.resolve("res"));
        }
        for (Aar aar : aars) {
            if (aar.scope().equals("test")) {
                continue;
            }
            Path dir = android.resolve("aar").resolve(aar.name());
            // Cleared first because Files.copy below has no REPLACE_EXISTING and would throw on a
            // leftover file.
            deleteTree(dir);
            try (ZipFile zip = new ZipFile(aar.file().toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    // Only res/ entries and the manifest are extracted; the manifest is read later
                    // by mergeManifests and writeRClasses.
                    if (!e.isDirectory() && (e.getName().startsWith("res/") || e.getName().equals("AndroidManifest.xml"))) {
                        Path f = dir.resolve(e.getName());
                        Files.createDirectories(f.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, f);
                        }
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                sources.put(aar.name(), dir.resolve("res"));
            }
        }
        // macros first: they are substituted wherever they are used
        for (Path res : sources.values()) {
            for (Path f : valuesFiles(res)) {
                Document d = parse(f);
                for (Element m : children(d.getDocumentElement(), "macro")) {
                    macros.putIfAbsent(m.getAttribute("name"), m.getTextContent().trim());
                }
                // getElementsByTagName reaches every depth, so attrs declared inside a
                // declare-styleable with a format count too.
                NodeList attrs = d.getElementsByTagName("attr");
                for (int i = 0; i < attrs.getLength(); i++) {
                    if (((Element) attrs.item(i)).hasAttribute("format")) {
                        attrsWithFormat.add(((Element) attrs.item(i)).getAttribute("name"));
                    }
                }
            }
        }
        List<Path> out = new ArrayList<>();
        // Second pass: each source's resource directories are copied into res/NAME/res, and the
        // report line for a file names it as source/dir/file, for example app/values/strings.xml.
        for (Map.Entry<String, Path> src : sources.entrySet()) {
            Path res = resRoot.resolve(src.getKey()).resolve("res");
            try (Stream<Path> dirs = Files.list(src.getValue())) {
                for (Path dir : dirs.filter(Files::isDirectory).sorted().toList()) {
                    String name = dir.getFileName().toString();
                    if (tooNew(name)) {
                        report.add(src.getKey() + ": skipped " + name);
                        continue;
                    }
                    Path to = res.resolve(name);
                    Files.createDirectories(to);
                    try (Stream<Path> files = Files.list(dir)) {
                        for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                            String where = src.getKey() + "/" + name + "/" + f.getFileName();
                            // Values XML is adapted through the DOM, other XML through text edits,
                            // and anything else such as PNGs is copied byte for byte.
                            if (name.startsWith("values") && f.toString().endsWith(".xml")) {
                                adaptValues(f, to.resolve(f.getFileName()), where);
                            } else if (f.toString().endsWith(".xml")) {
                                Files.writeString(to.resolve(f.getFileName()), adaptXml(Files.readString(f), where));
                            } else {
                                Files.copy(f, to.resolve(f.getFileName()));
                            }
                        }
                    }
                }
            }
            out.add(res);
        }
        return out;
    }

    /**
     * Splits the directory name at dashes and checks each vNN part. For drawable-night-v31 the
     * parts are drawable, night and v31, and 31 > 29 gives true. A part like vi does not match
     * v\d+ and is ignored.
     */
    static boolean tooNew(String dirName) {
        for (String q : dirName.split("-")) {
            if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) > MAX_API) {
                return true;
            }
        }
        return false;
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res, 2)) {
            return s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml") && !tooNew(p.getParent().getFileName().toString())).sorted().toList();
        }
    }

    static String substituteMacros(String text) {
        for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/(\\w+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        return text;
    }

    /**
     * Includes the leading whitespace, so a removed attribute leaves no extra gap. xmlns:android
     * is never matched, because the pattern needs whitespace directly before android:.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"");

    /** Layouts, drawables, colours, menus, xml: macros, @id before @+id, framework attributes aapt 1 lacks. */
    static String adaptXml(String text, String where) {
        // Only @id/ directly after a double quote is rewritten, so @android:id/ references stay as
        // they are. With @+id everywhere, an id that is referenced before or without its
        // declaration is still created.
        String out = substituteMacros(text).replace("\"@id/", "\"@+id/");
        Matcher m = ANDROID_ATTR.matcher(out);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // A known attribute is put back verbatim; quoteReplacement keeps any $ in its value
            // from being read as a group reference.
            if (frameworkAttrs.contains(m.group(1))) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
            } else {
                report.add(where + ": dropped android:" + m.group(1));
                m.appendReplacement(sb, "");
            }
        }
        m.appendTail(sb);
        out = sb.toString();
        // Adds at most one adapted line per file, even when adaptValues has already reported on
        // that file.
        if (!out.equals(text) && !report.contains(where + ": adapted")) {
            report.add(where + ": adapted");
        }
        return out;
    }

    static void adaptValues(Path from, Path to, String where) throws Exception {
        Document d = parse(from);
        Element root = d.getDocumentElement();
        boolean changed = false;
        // children returns a new list, so removing or replacing root children inside this loop
        // does not disturb the iteration.
        for (Element e : children(root, null)) {
            String tag = e.getTagName();
            if (tag.equals("macro")) {
                root.removeChild(e);
                changed = true;
            } else if (tag.equals("id")) {
                Element item = d.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                changed = true;
            } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                d.renameNode(e, null, "item");
                e.setAttribute("type", "dimen");
                e.setAttribute("format", "fraction");
                changed = true;
            } else if (tag.equals("attr") && !e.hasAttribute("format") && children(e, null).isEmpty()
                    && attrsWithFormat.contains(e.getAttribute("name"))) {
                root.removeChild(e);
                report.add(where + ": attr " + e.getAttribute("name") + " declared without format dropped");
                changed = true;
            } else if (tag.equals("attr") && adaptAttr(e, where)) {
                root.removeChild(e);
                changed = true;
            } else if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(e, "attr")) {
                    String name = a.getAttribute("name");
                    if (!seen.add(name)) {
                        e.removeChild(a);
                        changed = true;
                    } else if (name.startsWith("android:")) {
                        if (!frameworkAttrs.contains(name.substring(8))) {
                            // For styleable Card and android:foo this records Card_android_foo,
                            // which writeRClasses can alias to Card_foo.
                            droppedStyleableAttrs.add(e.getAttribute("name") + "_android_" + name.substring(8));
                            report.add(where + ": styleable " + e.getAttribute("name") + " dropped " + name);
                            e.removeChild(a);
                            changed = true;
                        } else if (a.hasAttribute("format") || a.hasChildNodes()) {
                            a.removeAttribute("format");
                            a.setTextContent("");
                            changed = true;
                        }
                    } else {
                        changed |= adaptAttr(a, where);
                    }
                }
            } else if (tag.equals("style") || tag.equals("item") && e.getAttribute("type").equals("style")) {
                for (Element item : children(e, "item")) {
                    String name = item.getAttribute("name");
                    if (name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8))) {
                        report.add(where + ": style " + e.getAttribute("name") + " dropped " + name);
                        e.removeChild(item);
                        changed = true;
                    }
                }
            }
        }
        // The document is serialized even when nothing changed, because macros inside text are
        // only substituted in that serialized text. An untouched file is copied byte for byte
        // instead of being re-serialized.
        String xml = serialize(d);
        String adapted = substituteMacros(xml);
        if (changed || !adapted.equals(xml)) {
            report.add(where + ": adapted");
            Files.writeString(to, adapted);
        } else {
            Files.copy(from, to);
        }
    }

    /** The first definition of an attribute wins; later ones become references to it (top level: dropped). */
    static boolean adaptAttr(Element a, String where) {
        boolean defines = a.hasAttribute("format") || !children(a, null).isEmpty();
        if (!defines) {
            return false;
        }
        if (definedAttrs.add(a.getAttribute("name"))) {
            return false;
        }
        a.removeAttribute("format");
        a.setTextContent("");
        report.add(where + ": attr " + a.getAttribute("name") + " made a reference");
        return true;
    }

    /** 3. the app manifest with the AARs' permissions, features and components. */
    static Path mergeManifests(List<Aar> aars, Path appManifest) throws Exception {
        Document app = parse(appManifest);
        Element root = app.getDocumentElement();
        // The app manifest must contain an application element, or get(0) throws.
        Element application = children(root, "application").get(0);
        Set<String> removed = new HashSet<>();
        // Each app element marked tools:node="remove" is deleted, and its tag|android:name key is
        // recorded so that mergeInto never copies a matching library element. allElements returns
        // a snapshot, so removing elements during the loop is safe.
        for (Element e : allElements(root)) {
            if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) {
                removed.add(e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name"));
                e.getParentNode().removeChild(e);
            }
        }
        for (Aar aar : aars) {
            Path m = android.resolve("aar").resolve(aar.name()).resolve("AndroidManifest.xml");
            if (aar.scope().equals("test") || !Files.exists(m)) {
                continue;
            }
            Element lib = parse(m).getDocumentElement();
            for (Element e : children(lib, null)) {
                // Only these top-level tags are taken from a library manifest; other top-level
                // library elements are not merged.
                if (e.getTagName().matches("uses-permission|uses-permission-sdk-23|uses-feature|permission")) {
                    mergeInto(root, e, removed);
                }
            }
            for (Element libApp : children(lib, "application")) {
                for (Element e : children(libApp, null)) {
                    mergeInto(application, e, removed);
                }
            }
        }
        if (!application.hasAttributeNS(ANDROID_NS, "process")) {
            application.setAttributeNS(ANDROID_NS, "android:process", pkg);
        }
        // Removes every tools: attribute, the xmlns:tools declaration (matched by name, since it
        // lives in the xmlns namespace) and any android: attribute the framework lacks. The loop
        // runs backwards because each removal shifts the NamedNodeMap indexes.
        for (Element e : allElements(root)) {
            NamedNodeMap attrs = e.getAttributes();
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Attr at = (Attr) attrs.item(i);
                if (TOOLS_NS.equals(at.getNamespaceURI()) || "xmlns:tools".equals(at.getName())
                        || ANDROID_NS.equals(at.getNamespaceURI()) && !frameworkAttrs.contains(at.getLocalName())) {
                    e.removeAttributeNode(at);
                }
            }
        }
        Path out = android.resolve("AndroidManifest.xml");
        // ${applicationId} is replaced as plain text throughout the serialized manifest.
        Files.writeString(out, serialize(app).replace("${applicationId}", pkg));
        return out;
    }

    /**
     * If the parent already has an element with the same tag and a non-empty android:name, for
     * example an activity the app also declares, the library element is not added; its children
     * are merged into the existing one instead, recursively. An element without a name, such as an
     * intent-filter, never matches and is always appended. importNode makes a deep copy, because
     * the library element belongs to a different document.
     */
    static void mergeInto(Element parent, Element libElement, Set<String> removed) {
        String name = libElement.getAttributeNS(ANDROID_NS, "name");
        if (removed.contains(libElement.getTagName() + "|" + name)) {
            return;
        }
        for (Element e : children(parent, libElement.getTagName())) {
            if (!name.isEmpty() && name.equals(e.getAttributeNS(ANDROID_NS, "name"))) {
                for (Element child : children(libElement, null)) {
                    mergeInto(e, child, removed);
                }
                return;
            }
        }
        parent.appendChild(parent.getOwnerDocument().importNode(libElement, true));
    }

    /** 4. aapt links everything: resources.ap_ and R.txt. */
    static void link(Path framework, Path manifest, List<Path> resDirs, Path assets) throws Exception {
        // -m with -J writes R.java under aapt-r, and --output-text-symbols writes R.txt into the
        // android directory, where writeRClasses reads it. -f overwrites the previous
        // resources.ap_.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(),
                "-F", android.resolve("resources.ap_").toString(), "-J", android.resolve("aapt-r").toString(),
                "--output-text-symbols", android.toString()));
        Files.createDirectories(android.resolve("aapt-r"));
        // The -S directories follow the order copyResources returned: app first, then AARs in pom
        // order.
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // The full command is saved before the run, so it can be repeated by hand when the
        // exception below points to it.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // stderr is merged into stdout and read to the end before waitFor, so all of aapt's
        // messages are available to print on failure.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(output);
            throw new IllegalStateException("aapt failed (target/android/aapt-command.txt)");
        }
    }

    /** 5. R for the app and one R per library package, whose classes extend the app's. */
    static void writeRClasses(List<Aar> aars) throws Exception {
        Map<String, StringBuilder> types = new TreeMap<>();
        Set<String> fields = new HashSet<>();
        Pattern line = Pattern.compile("^(int|int\\[\\]) (\\w+) (\\w+) (.*)$");
        for (String l : Files.readAllLines(android.resolve("R.txt"))) {
            Matcher m = line.matcher(l);
            if (!m.matches()) {
                continue;
            }
            String value = m.group(1).equals("int") ? m.group(4) : m.group(4).replace("{", "{ ").trim();
            types.computeIfAbsent(m.group(2), k -> new StringBuilder()).append("        public static final ")
                    .append(m.group(1)).append(' ').append(m.group(3)).append(" = ").append(value).append(";\n");
            fields.add(m.group(2) + "." + m.group(3));
        }
        // For a recorded Card_android_foo, adds int Card_android_foo = Card_foo when aapt produced
        // Card_foo but not the android_ name, so code that uses the android_ name still compiles.
        // types has a styleable entry whenever Card_foo exists.
        for (String dropped : droppedStyleableAttrs) {
            String own = dropped.replace("_android_", "_");
            if (fields.contains("styleable." + own) && !fields.contains("styleable." + dropped)) {
                types.get("styleable").append("        public static final int ").append(dropped)
                        .append(" = ").append(own).append(";\n");
            }
        }
        Path gen = target.resolve("generated-sources/r");
        // Cleared so that the R of a library package that is no longer present disappears.
        deleteTree(gen);
        StringBuilder r = new StringBuilder("package " + pkg + ";\n\n/** Resource ids linked by aapt. */\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            r.append("    public static class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        }
        writeJava(gen, pkg, r.append("}\n").toString());
        // Takes the package of every extracted AAR manifest. The TreeSet removes duplicates, and
        // the app's own package and empty values are removed next.
        Set<String> packages = new TreeSet<>();
        for (Aar aar : aars) {
            Path m = android.resolve("aar").resolve(aar.name()).resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                packages.add(parse(m).getDocumentElement().getAttribute("package"));
            }
        }
        packages.remove(pkg);
        packages.remove("");
        // Each library R declares one empty nested class per type that extends the app's class of
        // the same name, so a name like lib.R.string.x reaches the app's static field through
        // inheritance. The app's nested classes are left non-final so this extension is possible.
        for (String p : packages) {
            StringBuilder lib = new StringBuilder("package " + p + ";\n\npublic final class R {\n");
            for (String t : types.keySet()) {
                lib.append("    public static final class ").append(t).append(" extends ").append(pkg)
                        .append(".R.").append(t).append(" { }\n");
            }
            writeJava(gen, p, lib.append("}\n").toString());
        }
    }

    static void writeJava(Path gen, String p, String source) throws IOException {
        Path f = gen.resolve(p.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, source);
    }

    /**
     * Namespace awareness is required: without it getAttributeNS and getNamespaceURI in
     * mergeManifests would not see the android and tools namespaces.
     */
    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(f.toFile());
    }

    /**
     * The default Transformer copies the document as it is.
     */
    static String serialize(Document d) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }

    /**
     * Returns a new list of the direct element children only, skipping text and comments, and
     * comparing tag names as written with their prefix. A null tag keeps every element. Because
     * the list is a copy, callers may remove children while iterating over it.
     */
    static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && (tag == null || e.getTagName().equals(tag))) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * The root comes first, then every descendant in document order. The live NodeList is copied,
     * so later removals do not shift the entries.
     */
    static List<Element> allElements(Element root) {
        List<Element> out = new ArrayList<>();
        NodeList all = root.getElementsByTagName("*");
        out.add(root);
        for (int i = 0; i < all.getLength(); i++) {
            out.add((Element) all.item(i));
        }
        return out;
    }

    /**
     * Reverse path order visits files before their parent directories, so each directory is
     * already empty when it is deleted. A path that does not exist is ignored.
     */
    static void deleteTree(Path p) throws IOException {
        if (Files.exists(p)) {
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(f);
                }
            }
        }
    }
}
