/*
 * Tests of file transfer on the device's shared storage, driven by the scripted partner: listing,
 * whole-file downloads, uploads with the partner's policy for an existing name, folder creation,
 * renames and deletions. Each test writes its files with Driver.putFile, then calls filesOpen to
 * start the app, connect, grant file-transfer access and open the file-transfer session. Every
 * partner line goes through partner(), which clears the partner's log and waits for an expected
 * reply. The test then checks the log text, the files on disk or the screen.
 */
package com.ixnevan.quicksupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ixnevan.teamviewerlib.network.StandInPartner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.CRC32;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The partner's file transfer on the device's storage. */
public class FileTransferTest extends AppTest
{
  /** A running session with file-transfer access allowed and the file-transfer session open. */
  private void filesOpen()
  {
    d = ready();
    connect(d, "Supporter");
    allow(d);
    d.step("partner ask-file-transfer");
    // The partner's request shows a dialog, and "tap Allow" below acts on it, so the step must
    // wait until the text is on screen.
    assertTrue(d.screen(), d.waitFor("Allow file transfer?", 3000));
    d.step("tap Allow");
    d.step("partner files-start");
    assertTrue(partnerLog(), partnerSaid(d, "files: session open", 3000));
  }

  /** Runs a partner line and waits for its last reply in the partner's log. */
  static void partner(Driver d, String line, String reply)
  {
    // The log is cleared first so that a reply left over from an earlier line cannot satisfy the
    // wait, and the contains checks that follow see only this line's output.
    StandInPartner.clearLog();
    d.step("partner " + line);
    assertTrue(line + "\n" + partnerLog(), partnerSaid(d, reply, 3000));
  }

  static String storage()
  {
    // The trailing slash lets callers append a relative name, as in storage() + "Docs", to get the
    // absolute path the app reports.
    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
  }

  static String crc(File f) throws Exception
  {
    CRC32 crc = new CRC32();
    crc.update(Files.readAllBytes(f.toPath()));
    // The value is padded to eight lowercase hex digits to match the log's form; a checksum of
    // 0xabc prints as "00000abc".
    return String.format(Locale.ROOT, "%08x", crc.getValue());
  }

  static String text(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void listsLandingPageFoldersAndAnswersAFileWithTheError()
  {
    Driver.putFile("Docs/a.txt", "hello world");
    Driver.putFile("Docs/Notes/b.txt", "second");
    Driver.putFile("Docs/.profile", "hidden");
    filesOpen();
    partner(d, "list", "dir My downloads");
    // The empty path is the landing page, whose six entries include the "External storage" folder
    // listed next.
    assertTrue(partnerLog(), partnerLog().contains("files: listing of \"\": 6 entries"));
    assertTrue(partnerLog(), partnerLog().contains("files:   dir External storage"));
    partner(d, "list External storage", "dir Pictures");
    assertTrue(partnerLog(), partnerLog().contains("files: listing of \"" + storage() + "\""));
    assertTrue(partnerLog(), partnerLog().contains("files:   dir Docs"));
    // showHidden is on: dot-files are listed too
    partner(d, "list Docs", "file a.txt (11 bytes)");
    assertTrue(partnerLog(), partnerLog().contains("files: listing of \"" + storage() + "Docs\": 3 entries"));
    // The dot-file appears right after the Notes folder, so the hidden entry really is in the
    // listing.
    assertTrue(partnerLog(), partnerLog().contains("files:   dir Notes\n  partner -- files:   file .profile (6 bytes)\n"));
    // a folder that is not there: the app resolves it against the landing page
    partner(d, "list Nope", "files: listing of \"\": 6 entries");
    // a file is no folder: the app's error ReadDirectoryNoAccess with the path
    partner(d, "list " + storage() + "Docs/a.txt", "files: error ReadDirectoryNoAccess(7), last error 5, path \"" + storage() + "Docs/a.txt\"");
  }

  @Test
  public void downloadsOneFileAndTwoFilesWhole() throws Exception
  {
    File a = Driver.putFile("Docs/a.txt", "hello world");
    StringBuilder big = new StringBuilder();
    // Appends numbered lines until the text reaches at least 200000 characters, so the second file
    // is far larger than the first.
    for (int i = 0; big.length() < 200000; i++)
    {
      big.append("line ").append(i).append('\n');
    }
    File b = Driver.putFile("Docs/big.txt", big.toString());
    filesOpen();
    partner(d, "list External storage", "dir Docs");
    partner(d, "list Docs", "file big.txt");
    partner(d, "download a.txt", "download ends: 1 files received");
    assertTrue(partnerLog(), partnerLog().contains("received " + a.getAbsolutePath() + ": 11 bytes (announced 11), crc32 " + crc(a)));
    partner(d, "download a.txt big.txt", "download ends: 2 files received");
    // The announced total is the sum of both lengths, 11 bytes for a.txt plus big.txt's length.
    assertTrue(partnerLog(), partnerLog().contains("download of 2 entries, " + (a.length() + b.length()) + " bytes"));
    assertTrue(partnerLog(), partnerLog().contains("received " + a.getAbsolutePath() + ": 11 bytes (announced 11), crc32 " + crc(a)));
    assertTrue(partnerLog(), partnerLog().contains("received " + b.getAbsolutePath() + ": " + b.length() + " bytes (announced " + b.length() + "), crc32 " + crc(b)));
  }

  @Test
  public void uploadLandsOnTheDeviceAndAnExistingNameFollowsThePartnersPolicy() throws Exception
  {
    File a = Driver.putFile("Docs/a.txt", "hello");
    filesOpen();
    partner(d, "list External storage", "dir Docs");
    partner(d, "list Docs", "file a.txt");
    File n = new File(storage() + "Docs/new.txt");
    // "Hello from the supporter" is 24 UTF-8 bytes, and the log reports the file under its
    // absolute path.
    partner(d, "upload new.txt \"Hello from the supporter\"", "files: sent " + n.getAbsolutePath() + ": 24 bytes");
    // Settling gives the app's threads time to finish writing before the test reads the file back.
    d.settle(200);
    assertEquals("Hello from the supporter", text(n));
    partner(d, "upload a.txt replaced overwrite", "files: sent");
    assertTrue(partnerLog(), partnerLog().contains("a.txt exists on the device (5 bytes), the app proposes Skip, the supporter chooses Overwrite"));
    d.settle(200);
    assertEquals("replaced", text(a));
    partner(d, "upload a.txt \"replaced, and more\" resume", "files: sent");
    // After the overwrite the file holds "replaced" (8 bytes), so resuming keeps those bytes and
    // writes only ", and more" from byte 8 onward.
    assertTrue(partnerLog(), partnerLog().contains("the app takes " + a.getAbsolutePath() + " from byte 8"));
    d.settle(200);
    assertEquals("replaced, and more", text(a));
    // With skip the upload is refused, and the check below shows the earlier content is unchanged.
    partner(d, "upload a.txt other skip", "files: skipped");
    d.settle(200);
    assertEquals("replaced, and more", text(a));
  }

  @Test
  public void createsRenamesAndDeletesWithInfoLinesInTheChat()
  {
    File a = Driver.putFile("Docs/a.txt", "hello");
    filesOpen();
    partner(d, "list External storage", "dir Docs");
    partner(d, "list Docs", "file a.txt");
    File reports = new File(storage() + "Docs/Reports");
    File archive = new File(storage() + "Docs/Archive");
    partner(d, "mkdir Reports", "files: folder created: " + reports.getAbsolutePath());
    assertTrue(reports.isDirectory());
    partner(d, "rename Reports Archive", "files: renamed " + storage() + "Docs/Reports to Archive");
    assertTrue(archive.isDirectory());
    assertFalse(reports.exists());
    partner(d, "delete a.txt", "files: deletion finished");
    assertTrue(partnerLog(), partnerLog().contains("files: deleting " + a.getAbsolutePath()));
    assertFalse(a.exists());
    partner(d, "delete Archive", "files: deletion finished");
    assertFalse(archive.exists());
    // The chat lines may arrive after the deletions, so the first check waits. It names the folder
    // by its creation path Reports, not its later name.
    assertTrue(d.screen(), d.waitFor("\"Folder created: " + reports.getAbsolutePath() + "\"", 2000));
    assertTrue(d.screen(), d.screen().contains("\"File deleted: " + a.getAbsolutePath() + "\""));
    assertTrue(d.screen(), d.screen().contains("\"File deleted: " + archive.getAbsolutePath() + "\""));
  }

  /** Listing needs readable storage only: a read-only mount is listed. */
  @Test
  public void readOnlyStorageIsListed()
  {
    Driver.putFile("Docs/a.txt", "hello");
    filesOpen();
    partner(d, "list External storage", "dir Docs");
    // The mount turns read-only only after the first listing, so the next listing of Docs runs on
    // read-only storage.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
    partner(d, "list Docs", "file a.txt (5 bytes)");
  }
}
