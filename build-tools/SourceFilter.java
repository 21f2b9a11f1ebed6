// Build-time helper run by the pom (exec-maven-plugin, `java SourceFilter.java ...`, single-file launch).
// Copies the source tree into the build's source directory, leaving out the files that
// build-tools/excluded.txt lists (globs relative to the source tree; '#' starts a comment; a line '!GLOB' in a
// developer's extra list takes files back in), so that
// Kotlin and javac compile exactly the same set. Files no longer in the tree are removed from the copy.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;

public class SourceFilter {
  public static void main(String[] args) throws IOException {
    Path src = Paths.get(args[0]), out = Paths.get(args[1]), list = Paths.get(args[2]);
    List<PathMatcher> excluded = new ArrayList<>(), included = new ArrayList<>();
    for (int i = 2; i < args.length; i++)  // more lists: a developer's own, for a local build (-Dexcluded.extra=FILE)
      for (String line : Files.readAllLines(Paths.get(args[i]))) {
        line = line.replaceFirst("#.*", "").trim();
        if (line.startsWith("!")) included.add(FileSystems.getDefault().getPathMatcher("glob:" + line.substring(1)));
        else if (!line.isEmpty()) excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
      }
    Set<Path> kept = new HashSet<>();
    int skipped = 0;
    try (var walk = Files.walk(src)) {
      for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
        Path rel = src.relativize(p);
        if (excluded.stream().anyMatch(m -> m.matches(rel)) && included.stream().noneMatch(m -> m.matches(rel))) {
          skipped++;
          continue;
        }
        Path dst = out.resolve(rel.toString());
        kept.add(dst);
        if (Files.exists(dst) && Files.getLastModifiedTime(dst).equals(Files.getLastModifiedTime(p))
            && Files.size(dst) == Files.size(p)) continue;
        Files.createDirectories(dst.getParent());
        Files.copy(p, dst, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    if (Files.isDirectory(out))
      try (var walk = Files.walk(out)) {
        for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator)
          if (!kept.contains(p)) Files.delete(p);
      }
    System.out.println("[source-filter] " + kept.size() + " files compiled, " + skipped + " excluded (" + list.getFileName() + ")");
  }
}
