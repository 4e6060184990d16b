// Runs inside gmavenplus:execute (bound variables: project, session, log).
// 1. relocate the kotlin-android-extensions compiler plugin to the unshaded compiler used by kotlin-maven-plugin
// 2. unpack every resolved AAR, put its classes.jar on the class path (compile + test), collect res/ and packages
// 3. run aapt: R.java for the app (under android.package, not the manifest's package) + every library package + extra packages, and the resource APK for Robolectric
// 4. write com/android/tools/test_config.properties for Robolectric
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def p = project.properties
File basedir = project.basedir
File target = new File(project.build.directory)
String appPackage = p['android.package']
File manifest = new File(basedir, 'src/main/AndroidManifest.xml')
File appRes = new File(basedir, 'src/main/res')
File genDir = new File(target, 'generated-sources/r')
File resApk = new File(target, 'resources.ap_')
def noRPackages = (p['android.noRPackages'] ?: '').split(/[,\s]+/).findAll { it } as Set
def extraRPackages = (p['android.extraRPackages'] ?: '').split(/[,\s]+/).findAll { it }

// ---- 1. kotlin-android-extensions: org.jetbrains.kotlin.com.intellij.* -> com.intellij.*
File kaeIn = new File(p['kae.jar'])
File kaeOut = new File(p['kae.relocated.jar'])
if (!kaeOut.exists() || kaeOut.lastModified() < kaeIn.lastModified()) {
    def remapper = new Remapper() {
        @Override String map(String name) {
            name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring('org/jetbrains/kotlin/'.length()) : name
        }
    }
    kaeOut.parentFile.mkdirs()
    new ZipFile(kaeIn).withCloseable { zin ->
        new ZipOutputStream(new FileOutputStream(kaeOut)).withCloseable { zout ->
            zin.entries().each { ZipEntry e ->
                byte[] bytes = zin.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    ClassWriter cw = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(cw, remapper), 0)
                    bytes = cw.toByteArray()
                }
                zout.putNextEntry(new ZipEntry(e.name))
                zout.write(bytes)
                zout.closeEntry()
            }
        }
    }
    log.info("relocated ${kaeIn.name} -> ${kaeOut}")
}

// ---- 2. AARs
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            File f = new File(dest, e.name)
            if (e.isDirectory()) { f.mkdirs() } else { f.parentFile.mkdirs(); f.bytes = z.getInputStream(e).bytes }
        }
    }
}
def jarHandler = new DefaultArtifactHandler('aar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def libResDirs = []
def rPackages = new LinkedHashSet<String>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File out = new File(target, "aars/${a.groupId}_${a.artifactId}_${a.baseVersion}")
    File stamp = new File(out, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        out.deleteDir()
        unzip(a.file, out)
        // aapt 1 rejects a format on re-declared android: attrs inside declare-styleable (constraintlayout 2.x)
        File resDir = new File(out, 'res')
        if (resDir.isDirectory()) resDir.eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                String t = f.getText('UTF-8')
                String t2 = t.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                             .replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
                if (t2 != t) f.setText(t2, 'UTF-8')
            }
        }
        stamp.text = a.toString()
    }
    File classesJar = new File(out, 'classes.jar')
    a.file = classesJar                      // AAR -> its classes.jar on every class path from now on
    a.artifactHandler = jarHandler
    new File(out, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each {
        log.warn("AAR ${a} has libs/${it.name}: not on the class path (not handled by this spike)")
    }
    if (a.scope != 'test') {
        File res = new File(out, 'res')
        if (res.isDirectory() && res.listFiles().length > 0) libResDirs << res
        File rTxt = new File(out, 'R.txt')
        String pkg = (new File(out, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        if (rTxt.isFile() && rTxt.length() > 0 && !noRPackages.contains(pkg)) rPackages << pkg
    }
}
rPackages.addAll(extraRPackages)
rPackages.remove(appPackage)

// ---- 3. aapt
genDir.deleteDir(); genDir.mkdirs()
def cmd = [p['android.aapt'] ?: 'aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', manifest.path, '--custom-package', appPackage, '-S', appRes.path]
libResDirs.each { cmd += ['-S', it.path] }   // first -S wins on conflicts: app first, then libraries
cmd += ['-I', p['android.frameworkRes'], '-J', genDir.path, '-F', resApk.path,
        '--extra-packages', rPackages.join(':')]
log.info('aapt command: ' + cmd.join(' '))
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String aaptOut = proc.inputStream.text
int rc = proc.waitFor()
if (aaptOut.trim()) log.info(aaptOut)
if (rc != 0) throw new IllegalStateException("aapt failed with exit code ${rc}")
project.addCompileSourceRoot(genDir.path)

// ---- 4. Robolectric build-system properties (read by RobolectricTestRunner / DefaultManifestFactory)
File tc = new File(target, 'test-classes/com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
tc.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${resApk.absolutePath}
android_custom_package=${appPackage}
"""
log.info("wrote ${tc}")
