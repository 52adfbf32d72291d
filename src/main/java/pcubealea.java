/*
 * Simulates random walks on the eight corners of a cube, labelled A to H, and draws a histogram of
 * how many steps each walk takes. Each walk starts at A and ends on reaching a chosen corner. The
 * walks run inside the drawing panel's paint, on an offscreen image. The control bar writes the
 * target and walk count straight into that panel's fields and raises the retrace flag on it and on
 * the table. The table then lists the step counts from the histogram array and the bound that the
 * drawing panel last computed.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class pcubealea extends Applet {

	static final long serialVersionUID=180211L;
	
	/**
	 * Falls back to the default when the parameter is absent or not an integer, and also when
	 * getParameter itself throws NullPointerException.
	 */
	private int gparmi(String nompar, int defaut) {
		int n;
		try { n=Integer.parseInt(getParameter(nompar));
		} catch (NumberFormatException | NullPointerException e) { n=defaut; }
		return n;
	}
	
	controles C;
	dessin D;
	table T;
	
	public void init() {
		int Nsimul;
		boolean calcmoy;
		String ca;
		String pa;
		setLayout(new BorderLayout()); /* pour le Applet */
		Nsimul=gparmi("ns",100);
		ca="oui"; /* le calcul de moyenne se fait par défaut */
		// If getParameter throws, ca keeps "oui" and the mean is shown; if it returns null,
		// calcmoy becomes false.
		try {ca=getParameter("calcmoy");} catch (NullPointerException e) {}
		calcmoy=ca!=null && ca.equals("oui");
		pa="G";try {pa=getParameter("pa");} catch (NullPointerException e) {}
		// D must exist before T and C are built, because the table reads D's histogram and the
		// controls write into D; Java evaluates these nested arguments left to right.
		this.add("North",C=new controles(D=new dessin(pa,Nsimul,calcmoy),T=new table(D)));
		this.add("South",T);
		this.add("Center",D);
	}
	
	public void destroy() {
		remove(D);
		remove(C);
	}
	
    public String getAppletInfo() {
        return "pcubealea par a. Martin";
    }

    protected class dessin extends Panel {
		static final long serialVersionUID=180211L;
		Image img;
    	Graphics g;
    	int w,h,ipa,Nsimul,bsup;
    	double somme;
    	boolean calcmoy;
    	int[]histogramme=new int[20]; /* un paquet de 20 valeurs par defaut */
    	/**
    	 * Neighbour list for each corner: corner n moves to one of ts[n][0..2], so every corner
    	 * has exactly three neighbours, as on a cube.
    	 */
    	int[][]ts={
    			{1,3,4},
    			{0,2,5},
    			{1,3,6},
    			{0,2,7},
    			{0,5,7},
    			{1,4,6},
    			{2,5,7},
    			{3,4,6}};
    	Random r;
    	boolean retrace;
    	String AH="ABCDEFGH";
    	
    	public dessin(String parametre, int ns, boolean cm) {
    		sversipa(parametre);
    		this.Nsimul=ns;
    		calcmoy=cm;
    		r=new Random();
    		retrace=false;
    	}
    	
    	public void sversipa(String x) {
    		/* gère le cas où la balise n'est pas présente */
    		
    		ipa=0; /* par défaut */
    		
    		if(x==null) return;

    		/* On est sorti si x est null */
    		
    		try { ipa=Math.max(0,AH.indexOf(Character.toUpperCase(x.charAt(0)))); } 
    		catch (IndexOutOfBoundsException e) { return; }
    	}
    	
    	public String Spa() {
    		return AH.substring(ipa,ipa+1);
    	}
    	
        private void h(Graphics g,int qt) {
    		int i,x;
    		
			/* on détermine la borne sup de l'échelle */
			for (bsup=histogramme.length-1; bsup>=0 && histogramme[bsup]==0; bsup--) ;
			bsup++; /* la liste est >0 jusqu'à bsup */;
			
			/* on efface */
			g.setColor(Color.white);
			g.fillRect(1,1,this.getSize().width-2,this.getSize().height-2);
			g.setColor(Color.yellow);
			
			/* axes */
			g.drawLine(20,this.getSize().height-40,this.getSize().width,this.getSize().height-40);
			g.drawLine(20,40,20,this.getSize().height-40);
			g.setColor(Color.blue);
			g.drawString("0",5,this.getSize().height-40);
			g.drawString(Integer.toString(qt+1),5,40);
			
			/* histogramme */
			for (i=0; i<bsup; i++) {
				x=i*(this.getSize().width-50)/bsup+50;
				// Bar height is the bin's share of the qt+1 walks so far, scaled to height−80
				// pixels, so a bin holding every walk reaches the top axis label.
				int y=this.getSize().height-40-histogramme[i]*(this.getSize().height-80)/(qt+1);
				g.setColor(Color.black);
				g.drawLine(x,y,x,this.getSize().height-40);
				g.setColor(Color.blue);
				g.drawString(Integer.toString(i+1),x,this.getSize().height-10);
			}
			g.setColor(Color.black);
			g.drawRect(0,0,this.getSize().width-1,this.getSize().height-1);
    	}
    	
    	public void update(Graphics g2) {
    		// Skips AWT's default clear before paint, so the offscreen image is copied without
    		// flicker.
    		this.paint(g2); /* écran non effacé avant l'appel de paint */
    	}
    	
    	public void paint(Graphics g2) {
    		int qt,n,etapes;
    		
        	// A resize discards the image and sets retrace, so every walk is simulated again at
        	// the new size.
        	if(img==null || w!=this.getSize().width || h!=this.getSize().height) {
        		
        		/* Nouvelle image */
        		w=this.getSize().width;
        		h=this.getSize().height;
        		img=this.createImage(w,h);
        		g=img.getGraphics();
        		
        		/* Nouveau init */
        		g.setColor(Color.white);
        		g.fillRect(1,1,w-2,h-2);
        		g.setColor(Color.black);
        		g.drawRect(0,0,w-1,h-1);
        		retrace=true;
        	}
        	if(retrace) {
        		/* Nouveau fond , éventuellement changement du nombre de
        		   simulations / point de départ */ 
        		
        		retrace=false;
        		for (n=0; n<histogramme.length; n++) histogramme[n]=0;
        		somme=0.0;
        		for (qt=0; qt<Nsimul; qt++) {
        			n=0; etapes=0;
        			// The walk always takes at least one step before the test. With target A it
        			// measures the return time to A, which is at least 2.
        			do {
        				// nextDouble()*3 truncates to 0, 1 or 2 with equal chance, picking one
        				// neighbour uniformly.
        				n=ts[n][(int)(r.nextDouble()*3)];
        				etapes++;
        			} while (n!=ipa);
        			if(etapes>histogramme.length) {
        				// Grows in blocks of 20 and keeps the old counts. For example, 23 steps
        				// gives (23/20+1)*20 = 40 bins.
        				int[]nh=new int[(etapes/20+1)*20];
        				System.arraycopy(histogramme,0,nh,0,histogramme.length);
        				histogramme=nh;
        			}
        			histogramme[etapes-1]++;
        			somme+=etapes;
        			// Redraws the whole histogram and copies it to the screen after every walk, so
        			// the chart builds up live.
        			h(g,qt);
        			if(calcmoy) {
        				g.setColor(Color.white);
        				g.fillRect(1,1,this.getSize().width-2,12);
        				g.setColor(Color.black);
        				g.drawString("nombre d'\u00e9tapes en moyenne : "+Double.toString(somme/(qt+1)),2,10);
        			}
        			g2.drawImage(img,0,0,this);
        		}
        	}
        	else
        		/* ni d'effacement, ni de changements */
        		g2.drawImage(img,0,0,this);
    	}
    }

    protected class controles extends Panel implements ActionListener {
		static final long serialVersionUID=180211L;
		dessin D;
		table T;
		TextField tPA,tNsimul;
		Button ok;
		
		public controles(dessin d, table t) {
			Label l;
			
			D=d;
			T=t;
			
			setLayout(new FlowLayout());
			setBackground(Color.lightGray);
			
			this.add(l=new Label("Point de d\u00e9part : A - Point d'arriv\u00e9e :"));l.setBackground(Color.lightGray);
			this.add(tPA=new TextField(1));
			this.add(l=new Label("- Nb de simulations :"));l.setBackground(Color.lightGray);
			this.add(tNsimul=new TextField(5));
			tPA.setText(d.Spa());
			tNsimul.setText(Integer.toString(d.Nsimul));
			this.add(ok=new Button("Ok"));
			ok.addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) {
			if(e.getSource()==ok) {
				D.sversipa(tPA.getText());
				tPA.setText(D.Spa());
				// An unreadable count leaves the previous Nsimul in place, and any value ≤ 0 is
				// raised to 1 so that at least one walk runs.
				try { D.Nsimul=Integer.parseInt(tNsimul.getText()); } catch (NumberFormatException n) {}
				if(D.Nsimul<=0) D.Nsimul=1;
				tNsimul.setText(Integer.toString(D.Nsimul));
				// Both flags must be set: without them, paint only recopies the old image and the
				// table keeps its old text.
				D.retrace=T.retrace=true;
				D.repaint();
				T.repaint();
			}
		}
    }
    
    protected class table extends Panel {
		static final long serialVersionUID=180211L;
		TextArea ta;
    	dessin D;
    	boolean retrace;
    	
    	public table(dessin dx) {
    		D=dx;
    		
    		this.setLayout(new FlowLayout());
    		this.setBackground(Color.lightGray);
    		this.add(ta=new TextArea("",3,50,TextArea.SCROLLBARS_HORIZONTAL_ONLY));
    		retrace=false;
    	}
    	
    	public void paint(Graphics g) {
    		String line0,line1;
    		int n;
    		
			// Rebuilds the text only after a retrace request. It uses D.bsup, so it shows the bins
			// computed by D's last histogram pass.
			if(retrace) {
    			retrace=false;
    			line0="nb d'\u00e9tapes\t";line1="effectifs  \t";
    			for (n=0; n<D.bsup; n++) {
    				line0+=Integer.toString(n+1)+"\t";
    				line1+=Integer.toString(D.histogramme[n])+"\t";
    			}
    			ta.setText(line0+"\n"+line1);
    		}
    	}
    }
    
    /**
     * Runs the applet outside a browser: init and start are called by hand, then the applet is
     * placed in a 600×400 frame.
     */
    public static void main(String args[]) {
    	int larg=600, haut=400;
    	pcubealea PC;
		PC=new pcubealea();
		PC.init();
		PC.start();
		
		Frame fr=new Frame("pcubealea");
		
		fr.addWindowListener(new fermer());
		fr.add(PC);
		fr.setSize(larg,haut);
		
		fr.setVisible(true);
    }
    
    protected final static class fermer extends WindowAdapter {
    	/**
    	 * Closing the frame ends the whole JVM.
    	 */
    	public void windowClosing(WindowEvent e) {
    		System.exit(0);
    	}
    }
}
