/*
 * Tests the plugin that backs up the current configuration to ".automatic.configuration.backup" in
 * the base directory and restores it at start. The tests reach the plugin only through the
 * ServerPluginManagerListener it registers, through changes made on configurations, and through
 * ConfigStoreChangeManager's view of the backup. Restore at start is checked in child JVMs running
 * ExampleServer, because that path is expected to end the process.
 */
package com.inet.automaticconfigrestore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.config.ConfigKey;
import com.inet.config.Configuration;
import com.inet.config.ConfigurationManager;
import com.inet.plugin.ServerPluginManager;
import com.inet.plugin.ServerPluginManagerListener;
import com.inet.plugin.veto.VetoType;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutomaticConfigRestoreTest {

    private static final String MARKER = ".automatic.configuration.backup";

    @TempDir
    File baseDirectory;

    File backup;

    @BeforeEach
    void useOwnBaseDirectory() {
        // The BaseLocator stub reads this property on every getURL call, so the backup and any
        // child process resolve under the temp directory. ConfigurationManager still keeps the
        // first current configuration it built in this JVM.
        System.setProperty("base.directory", baseDirectory.getPath());
        backup = new File(baseDirectory, MARKER);
    }

    private static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(file.toPath())) {
            properties.load(input);
        }
        return properties;
    }

    /**
     * The plugin is registered but never initialised. get(0) throws if it registered no
     * ServerPluginManagerListener.
     */
    private static ServerPluginManagerListener startedListener() {
        ServerPluginManager spm = new ServerPluginManager();
        new AutomaticConfigRestoreServerPlugin().registerExtension(spm);
        return spm.get(ServerPluginManagerListener.class).get(0);
    }

    private static void change(Configuration configuration, String key) {
        configuration.put(new ConfigKey(key, "", String.class), "1");
        // put informs listeners synchronously. This wait of up to one minute lets any work they
        // hand to the common pool finish before the asserts read the backup.
        ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
    }

    @Test
    void backupAtStartOnlyWithoutVeto() throws Exception {
        ServerPluginManagerListener listener = startedListener();
        // A vetoed start must not write a backup.
        listener.vetoFinished(VetoType.StartVetoed);
        assertFalse(backup.exists());

        Configuration current = ConfigurationManager.getInstance().getCurrent();
        change(current, "started");
        // The backup is deleted after the change, so the file read next can only come from the
        // unvetoed start. That file must then hold every current property, including "started".
        backup.delete();
        listener.vetoFinished(null);
        assertEquals(current.getProperties(), load(backup));
    }

    @Test
    void changeOfCurrentConfigurationIsBackedUpWithItsMarker() throws Exception {
        startedListener().vetoFinished(null);
        Configuration current = ConfigurationManager.getInstance().getCurrent();
        change(current, "changed");
        // ConfigKey's default here is "", so an empty result would mean the change left no marker
        // in the configuration.
        String marker = current.get(new ConfigKey(MARKER, "", Long.class));
        assertFalse(marker.isEmpty());
        assertEquals("1", load(backup).getProperty("changed"));
        assertEquals(marker, load(backup).getProperty(MARKER));
        // A backup that carries the same marker as the live configuration does not count as a
        // stored configuration.
        assertNull(ConfigStoreChangeManager.getStoredConfiguration());
        assertFalse(ConfigStoreChangeManager.hasStoredConfiguration());

        // There are 300 rounds of 2000 quick puts, each firing a change. After every round the
        // backup must still agree with the live marker.
        for (int i = 0; i < 300; i++) {
            for (int j = 0; j < 2000; j++) {
                current.put(new ConfigKey("quick", "", String.class), "" + j);
            }
            change(current, "quick");
            assertFalse(ConfigStoreChangeManager.hasStoredConfiguration());
        }

        backup.delete();
        // fireChanged compares this configuration with getCurrent by identity, so its event is not
        // for the current configuration and must write no backup.
        change(new Configuration(new File(baseDirectory, "other.properties")), "other");
        assertFalse(backup.exists());
    }

    @Test
    void restoreAtStartEndsTheProcessForARestart() throws Exception {
        // The child JVM starts without configuration.properties, so the marker 42 in this backup
        // differs from the live one.
        Files.writeString(backup.toPath(), "a=1\n" + MARKER + "=42\n");
        // 23 is the exit code the child is told to use, via -Drestart.exitcode, when it restores
        // and ends for a restart.
        assertEquals(23, startExample());
        assertEquals(load(backup), load(new File(baseDirectory, "configuration.properties")));
        // After the restore, the configuration carries marker 42 like the backup, so nothing is
        // restored and main ends normally with 0.
        assertEquals(0, startExample());
    }

    private int startExample() throws Exception {
        // The child uses the same Java, class path and base directory. inheritIO shows its output
        // in the test log.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Drestart.exitcode=23", "-Dbase.directory=" + baseDirectory, "com.inet.plugin.ExampleServer")
                        .inheritIO().start().waitFor();
    }

    @Test
    void onlyABackupWithAnotherMarkerIsRestorable() throws Exception {
        assertNull(ConfigStoreChangeManager.getStoredConfiguration());
        assertFalse(ConfigStoreChangeManager.hasStoredConfiguration());

        // A backup without a marker is not restorable.
        Files.writeString(backup.toPath(), "a=1\n");
        assertNull(ConfigStoreChangeManager.getStoredConfiguration());
        assertFalse(ConfigStoreChangeManager.hasStoredConfiguration());

        Files.writeString(backup.toPath(), "a=1\n" + MARKER + "=42\n");
        assertEquals(load(backup), ConfigStoreChangeManager.getStoredConfiguration());
        assertTrue(ConfigStoreChangeManager.hasStoredConfiguration());
    }
}
