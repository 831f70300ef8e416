// Stand-in for IronSource's reward placement (not served; the code named it a.g.d.g.l): a reward that was earned; this stand-in earns none.
package com.ironsource.mediationsdk;

public class Placement {
}
