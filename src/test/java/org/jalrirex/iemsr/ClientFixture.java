package org.jalrirex.iemsr;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.jalrirex.iemsr.model.Agency;

/**
 * The program's main window, built once for all tests (without its event loop) over an empty
 * home folder, with the agency of the tests.
 */
public class ClientFixture {
    private static Client client;

    /**
     * @return the client, created on first use
     */
    public static Client client() throws IOException {
        if (client == null) {
            File home = Files.createTempDirectory("iemsr-home").toFile();
            System.setProperty("user.home", home.getPath());
            client = new Client();
            client.create();
            Agency agency = new Agency("http://agency.test/fixture/");
            agency.setName("Fixture Agency");
            client.getModel().setAgency(agency);
        }
        return client;
    }
}
