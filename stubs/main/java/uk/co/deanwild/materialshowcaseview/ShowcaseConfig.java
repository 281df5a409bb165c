// Stand-in for MaterialShowcaseView: the settings of a tour (only the delay before each tip).
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
