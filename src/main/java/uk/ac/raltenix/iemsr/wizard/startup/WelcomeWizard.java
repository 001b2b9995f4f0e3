/*
 * Builds a two-panel welcome wizard dialog, registers the opening and agency panels under their
 * identifiers, and shows it modally, starting from the opening panel.
 */
package uk.ac.raltenix.iemsr.wizard.startup;

import com.nexes.wizard.Wizard;
import com.nexes.wizard.WizardPanelDescriptor;

import org.apache.log4j.Logger;

/**
 * Welcome dialog class for showing the users details about the client application and let them enter agency info.
 */
public class WelcomeWizard {

    private static Logger log = Logger.getLogger(uk.ac.raltenix.iemsr.wizard.startup.WelcomeWizard.class);

    private Wizard wizard;


    public WelcomeWizard() {

        wizard = new Wizard();
        wizard.getDialog().setTitle("Welcome to IEMSR");

        FirstScreenDescriptor firstScreen = new FirstScreenDescriptor();

        WizardPanelDescriptor agencyScreen = new AgencyScreenDescriptor();

        wizard.registerWizardPanel(FirstScreenDescriptor.IDENTIFIER,
                firstScreen);
        wizard.registerWizardPanel(AgencyScreenDescriptor.IDENTIFIER,
                agencyScreen);

        // Set after both panels are registered, so the identifier already maps to a descriptor.
        wizard.setCurrentPanel(FirstScreenDescriptor.IDENTIFIER);
    }

    public int showWizard() {
        // Passes on the code that showModalDialog returns when the modal dialog ends.
        return wizard.showModalDialog();
    }
}
