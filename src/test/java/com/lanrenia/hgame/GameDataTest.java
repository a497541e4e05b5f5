/*
 * Covers the data helpers: the XML game parser in both directions, the game the application reads
 * from its shipped XML, the upgrade record's derived values and parcel round trip, and how a
 * download task resolves its target file.
 */
package com.lanrenia.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.lanrenia.hgame.data.model.Upgrade;
import com.lanrenia.hgame.data.model.WebGame;
import com.lanrenia.hgame.data.xml.WebGameParser;
import com.lanrenia.hgame.net.download.DownloadTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gamesAreReadFromXmlAndWrittenBack() throws Exception {
        // The note element is unknown and must be skipped; the second game has only an appid, so
        // its other fields stay null.
        String xml = "<webgames><webgame><appid>1</appid><appkey>k1</appkey><tgkey>t1</tgkey><url>http://a/</url>"
                + "<note>skipped</note></webgame><webgame><appid>2</appid></webgame></webgames>";
        List<WebGame> games = new WebGameParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, games.size());
        // channelID is not read from XML, so it prints as 'null'.
        assertEquals("WebGame{appId='1', appKey='k1', tgKey='t1', url='http://a/', channelID='null'}", games.get(0).toString());
        assertEquals("2", games.get(1).getAppId());

        String written = new WebGameParser().serialize(games.subList(0, 1));
        // Serializing writes appid as an attribute and url as an element and leaves the keys out.
        // endsWith leaves room for whatever the serializer writes before the root, and the written
        // text is the failure message.
        assertTrue(written, written.endsWith("<webgames><webgame appid=\"1\"><url>http://a/</url></webgame></webgames>"));

        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Cleared so the next call reads the shipped XML again.
        app.mWebGame = null;
        WebGame shipped = app.getWebGameFromXML();
        assertEquals("10001", shipped.getAppId());
        assertEquals("sample_tg_key", shipped.getTgKey());
        // The raw shipped URL stops at '?'; the start test sees the parameters added later.
        assertEquals("http://m.portal.example/h5/index?", shipped.getUrl());
    }

    @Test
    public void upgradeRecordNormalisesItsValuesAndSurvivesAParcel() {
        TimeZone zone = TimeZone.getDefault();
        // The update time is formatted in the default zone, so UTC fixes the expected day; finally
        // puts back the machine's zone even when an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Upgrade.Data data = new Upgrade.Data();
            data.setAppname("Game");
            data.setVersion(3);
            data.setVersion_name("1.2");
            data.setUpdate_time("1700000000");
            data.setDownload_path("dl.portal.example\\/game.apk");
            data.setApkDirectory("/apk");
            // Built as appname + "_" + version + version_name + ".apk": "Game" + "_" + 3 + "1.2" +
            // ".apk" gives Game_31.2.apk.
            assertEquals("Game_31.2.apk", data.getFileName());
            // Epoch seconds are shown as a yyyy-MM-dd day.
            assertEquals("2023-11-14", data.getUpdate_time());

            Parcel parcel = Parcel.obtain();
            data.writeToParcel(parcel, 0);
            // Writing leaves the parcel's position at the end, so it must be moved back to 0
            // before reading.
            parcel.setDataPosition(0);
            Upgrade.Data copy = Upgrade.Data.CREATOR.createFromParcel(parcel);
            assertEquals("Game_31.2.apk", copy.getFileName());
            assertEquals("2023-11-14", copy.getUpdate_time());
            // The apk directory survives the parcel along with the fields the file name and time
            // come from.
            assertEquals("/apk", copy.getApkDirectory());

            assertEquals("http://dl.portal.example/game.apk", data.getDownload_path());
            data.setDownload_path("https://dl.portal.example/game.apk");
            // A path that already has a scheme is returned unchanged.
            assertEquals("https://dl.portal.example/game.apk", data.getDownload_path());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void downloadTargetIsAFileOrADirectory() throws Exception {
        File root = folder.getRoot();
        DownloadTask task = new DownloadTask("http://dl.portal.example/game.apk")
                .setPath(root + "/a/game.apk");
        assertEquals("game.apk", task.getFilename());
        assertEquals(new File(root, "a/game.apk"), task.getFile());
        assertTrue(new File(root, "a").isDirectory());
        // Only the parent directory is made; the file itself is not created.
        assertFalse(new File(root, "a/game.apk").exists());

        // With true, the path is taken as a directory, so there is no file name yet.
        task.setPath(root + "/b", true);
        assertNull(task.getFilename());
        // Until a name is set, the file is the directory joined with the string null.
        assertEquals(new File(root, "b/null"), task.getFile());
        assertEquals(new File(root, "b/c.apk"), task.setFileName("c.apk").getFile());
        assertTrue(new File(root, "b").isDirectory());

        assertFalse(task.isCancel());
        // cancel returns the task, so the flag can be checked in one chain.
        assertTrue(task.cancel().isCancel());
    }
}
