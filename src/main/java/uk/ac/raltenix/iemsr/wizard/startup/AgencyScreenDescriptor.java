package uk.ac.raltenix.iemsr.wizard.startup;

import com.nexes.wizard.WizardPanelDescriptor;

/**
 * A panel descriptor for the AgencyScreen
 */
public class AgencyScreenDescriptor
        extends WizardPanelDescriptor {

    public static final String IDENTIFIER = "AGENCY_PANEL";

    public AgencyScreenDescriptor() {

        super(IDENTIFIER, new AgencyScreen());
    }

    /**
     * No panel follows the agency screen, so the wizard finishes from it.
     */
    public Object getNextPanelDescriptor() {
        return FINISH;
    }

    /**
     * Must equal the identifier WelcomeWizard registers the first screen under.
     */
    public Object getBackPanelDescriptor() {
        return FirstScreenDescriptor.IDENTIFIER;
    }
}
