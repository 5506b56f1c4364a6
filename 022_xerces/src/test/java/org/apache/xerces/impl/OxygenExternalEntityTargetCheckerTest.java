package org.apache.xerces.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.xerces.util.XMLResourceIdentifierImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OxygenExternalEntityTargetCheckerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static XMLResourceIdentifierImpl entity(String expandedSystemId) {
    return new XMLResourceIdentifierImpl(null, expandedSystemId, null, expandedSystemId);
  }

  @Test
  public void allowlistLoadsFilesOnlyFromItsFolders() throws Exception {
    File allowed = tmp.newFolder("allowed dir");
    File inside = new File(new File(allowed, "sub"), "e.ent");
    File outside = new File(tmp.getRoot(), "allowed dir2/e.ent");
    OxygenExternalEntityTargetChecker checker =
        OxygenExternalEntityTargetChecker.createChecker(Collections.singletonList(allowed));

    assertTrue(checker.isAllowed(entity(inside.toURI().toString())));
    assertFalse(checker.isAllowed(entity(outside.toURI().toString())));
    assertFalse(checker.isAllowed(entity(allowed.toURI() + "../outside/out.ent")));
    // targets that are not files, or not URLs, are let through
    assertTrue(checker.isAllowed(entity("http://127.0.0.1/e.ent")));
    assertTrue(checker.isAllowed(entity("e.ent")));
  }

  @Test
  public void allowedFolderNamedThroughALinkLoadsItsFiles() throws Exception {
    File real = tmp.newFolder("real");
    File link = Files.createSymbolicLink(new File(tmp.getRoot(), "link").toPath(), real.toPath()).toFile();
    OxygenExternalEntityTargetChecker checker =
        OxygenExternalEntityTargetChecker.createChecker(Collections.singletonList(link));

    assertTrue(checker.isAllowed(entity(new File(real, "e.ent").toURI().toString())));
    assertTrue(checker.isAllowed(entity(new File(link, "e.ent").toURI().toString())));
  }

  @Test
  public void noAllowlistLoadsEverything() {
    assertTrue(OxygenExternalEntityTargetChecker.createChecker(null).isAllowed(entity("file:/etc/e.ent")));
  }
}
