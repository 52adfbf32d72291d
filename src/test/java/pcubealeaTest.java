/*
 * Starts the program through its main method, takes the pcubealea component from the frame titled
 * "pcubealea", and drives it as a user would. Each step types a point and a count, fires Ok on the
 * event thread, then polls until drawing and table are rebuilt before checking the histogram and
 * the table text. All tests share that one static instance, so each sees the state the previous
 * one left. Separate instances built from a parameter map check how page parameters are read.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.MethodOrderer;

import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class pcubealeaTest {

	static Frame fr;
	static pcubealea PC;

	@BeforeAll
	static void demarrer() throws Exception {
		pcubealea.main(new String[0]);
		// If no frame has this title, fr stays null and the next line throws NullPointerException.
		for (Frame f : Frame.getFrames()) if(f.getTitle().equals("pcubealea")) fr=f;
		PC=(pcubealea)fr.getComponent(0);
		attendre();
	}

	/* attend (au plus 10 s) que le dessin et la table aient été refaits */
	static void attendre() throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		boolean[] fini={false};
		// 500 tries of 20 ms give the 10 s limit.
		for (int i=0; i<500 && !fini[0]; i++) {
			Thread.sleep(20);
			// The flags are read inside invokeAndWait, on the event thread that updates them.
			EventQueue.invokeAndWait(() -> fini[0]=PC.D.img!=null && !PC.D.retrace && !PC.T.retrace);
		}
		assertTrue(fini[0]);
	}

	/* tape le point d'arrivée et le nombre de simulations, puis Ok */
	static void ok(String pa, String ns) throws Exception {
		EventQueue.invokeAndWait(() -> {
			PC.C.tPA.setText(pa);
			PC.C.tNsimul.setText(ns);
			// Calls the listener directly with an event naming the Ok button rather than clicking
			// it.
			PC.C.actionPerformed(new ActionEvent(PC.C.ok,ActionEvent.ACTION_PERFORMED,"Ok"));
		});
		attendre();
	}

	static int effectif() {
		int n=0;
		for (int e : PC.D.histogramme) n+=e;
		return n;
	}

	/* toutes les marches ont la parité et le minimum d'étapes voulus */
	static void marches(int parite, int min) {
		double somme=0;
		// Index n counts walks of n+1 steps; for example, index 2 holds 3-step walks, whose parity
		// (2+1)%2 is 1.
		for (int n=0; n<PC.D.histogramme.length; n++) if(PC.D.histogramme[n]>0) {
			assertEquals(parite,(n+1)%2);
			assertTrue(n+1>=min);
			somme+=(n+1)*PC.D.histogramme[n];
		}
		assertEquals(PC.D.Nsimul,effectif());
		// Exact double equality, so the sum must match the weighted total exactly.
		assertEquals(somme,PC.D.somme);
	}

	/**
	 * Order 1 runs this before the unordered tests, while the 100 startup walks from G are still
	 * in place.
	 */
	@Test @Order(1)
	void demarrage() {
		assertTrue(fr.isShowing());
		assertEquals("G",PC.C.tPA.getText());
		assertEquals("100",PC.C.tNsimul.getText());
		assertTrue(PC.D.calcmoy);
		assertEquals(100,effectif());
	}

	@Test
	void simulation() throws Exception {
		ok("G","200");
		// From G walks have odd length of at least 3; from C or A, even length of at least 2.
		marches(1,3);
		ok("C","200");
		marches(0,2);
		ok("A","200");
		marches(0,2);
		ok("G","1000");
		assertTrue(PC.D.histogramme.length>20);
		marches(1,3);
	}

	@Test
	void nouveauxParametres() throws Exception {
		ok("e","250");
		assertEquals("E",PC.C.tPA.getText());
		assertEquals("250",PC.C.tNsimul.getText());
		assertEquals(4,PC.D.ipa);
		assertEquals(250,effectif());
	}

	@Test
	void erreursDeSaisie() throws Exception {
		ok("B","40");
		// An empty point gives "A"; a count that is not a number keeps the previous 40.
		ok("","quarante");
		assertEquals("A",PC.C.tPA.getText());
		assertEquals("40",PC.C.tNsimul.getText());
		assertEquals(40,effectif());
		ok("B","0");
		assertEquals("1",PC.C.tNsimul.getText());
		ok("z","-5");
		assertEquals("A",PC.C.tPA.getText());
		assertEquals("1",PC.C.tNsimul.getText());
		assertEquals(1,effectif());
	}

	@Test
	void table() throws Exception {
		ok("D","50");
		String[] l=PC.T.ta.getText().split("\n");
		String[] l0=l[0].split("\t"), l1=l[1].split("\t");
		assertEquals("nb d'\u00e9tapes",l0[0]);
		assertEquals("effectifs",l1[0].trim());
		// One label column plus bsup step columns.
		assertEquals(PC.D.bsup+1,l0.length);
		assertEquals(PC.D.bsup+1,l1.length);
		for (int n=0; n<PC.D.bsup; n++) {
			assertEquals(Integer.toString(n+1),l0[n+1]);
			assertEquals(Integer.toString(PC.D.histogramme[n]),l1[n+1]);
		}
		assertEquals(50,effectif());
	}

	/* la page qui passe ses paramètres à l'applet */
	static pcubealea page(Map<String,String> p) {
		pcubealea a=new pcubealea();
		a.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String nom) { return p.get(nom); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int l, int h) {}
		});
		a.init();
		return a;
	}

	@Test
	void parametresDeLaPage() {
		pcubealea a=page(Map.of("ns","30","pa","e","calcmoy","oui"));
		assertEquals(30,a.D.Nsimul);
		assertEquals(4,a.D.ipa);
		assertTrue(a.D.calcmoy);
		assertEquals("E",a.C.tPA.getText());
		assertEquals("30",a.C.tNsimul.getText());
		// "cent" is not a number, so the count falls back to 100; missing pa and calcmoy give "A"
		// and false.
		a=page(Map.of("ns","cent"));
		assertEquals(100,a.D.Nsimul);
		assertEquals(0,a.D.ipa);
		assertFalse(a.D.calcmoy);
		assertEquals("A",a.C.tPA.getText());
		assertFalse(page(Map.of("calcmoy","non")).D.calcmoy);
	}
}
