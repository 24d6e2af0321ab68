package torderio;

import javax.microedition.midlet.MIDlet;

public class TordeRioMIDlet extends MIDlet {
	TordeRioGamelet gamelet = null;

	protected void startApp() {
		if (null == gamelet) {
			gamelet = new TordeRioGamelet(this);
			gamelet.start();
		} else {
			gamelet.setState(1); // back from a pause: the intro, then the menu
		}
	}

	protected void pauseApp() {
		gamelet.onPause();
	}

	protected void destroyApp(boolean unconditional) {
		gamelet.onPause();
	}
}
