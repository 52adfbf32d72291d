/* Tient lieu de l'hôte d'applet d'un navigateur (plug-in Java ou appletviewer),
   absent du JDK 17 : passe à pcubealea les paramètres d'une page, donnés en
   arguments nom=valeur, puis l'affiche dans un Frame.
   java -cp target/classes stubs/navigateur.java ns=250 pa=e calcmoy=oui */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;

public class navigateur implements AppletStub {

	HashMap<String,String> param=new HashMap<String,String>();

	public boolean isActive() { return true; }
	/**
	 * Gives null where a browser host gives the page URL; resize requests are ignored.
	 */
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public String getParameter(String nom) { return param.get(nom); }
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int larg, int haut) {}

	public static void main(String args[]) {
		navigateur nav=new navigateur();
		for (String a : args) {
			int i=a.indexOf('=');
			if(i>0) nav.param.put(a.substring(0,i),a.substring(i+1));
		}
		pcubealea PC=new pcubealea();
		PC.setStub(nav);
		System.out.println(PC.getAppletInfo());
		PC.init();
		PC.start();

		Frame fr=new Frame("pcubealea");
		fr.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				PC.stop();
				PC.destroy();
				System.exit(0);
			}
		});
		fr.add(PC);
		fr.setSize(600,400);
		fr.setVisible(true);
	}
}
