/*
 * Shows a full-screen list menu whose entries and actions depend on the byte menuType given at
 * construction (0 to 5). The constructor fills items, and for types 4 and 5 the label arrays, from
 * StringTable. paint draws a title, the rows and a highlight bar. keyPressed moves selectedIndex
 * with wrap-around and passes the chosen row to activate. activate compares the row's text with
 * StringTable entries and switches the display to another screen, a new MenuScreen, or the editor
 * after changing PaintCanvas state. Back (-7) quits from type 0, returns to the editor from type
 * 1, and from types 2 to 5 opens a new type 1 menu.
 */
package unnamed;

import Main.PPM;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//A menuscreen with white back ground
public final class MenuScreen extends Canvas
{
  /**
   * plainFont sets the row height and the header offset in paint, boldFont draws the items, and
   * smallBoldFont is used only for a type 3 menu with more than 8 items.
   */
  private Font plainFont = Font.getFont(Font.FACE_SYSTEM,
                                        Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

  private Font boldFont = Font.getFont(Font.FACE_SYSTEM,
                                        Font.STYLE_BOLD, Font.SIZE_MEDIUM);

  private Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM,
                                            Font.STYLE_BOLD, Font.SIZE_SMALL);

  /**
   * Read in the constructors after full-screen mode is switched on, so they cover the whole
   * display.
   */
  public int   screenWidth, screenHeight;
  public Image backgroundImage;
  /**
   * Submenus opened from a type 1 menu get that menu as parent; Info, Save and Resize hand it on
   * so their screens return there.
   */
  public Displayable parentScreen;

  public String[] items;       //Items to be shown in a menu screen
  /**
   * Row index into items; keyPressed wraps it at both ends, and paint places the highlight at
   * selectedIndex*rowHeight.
   */
  public int      selectedIndex = 0;

  public byte     menuType;    //Main = 0 Canvas = 1

  public int textColor         = 0xEEEEEE;
  public int selectedTextColor = 0xA2DBF9;

  /**
   * Unselected text uses itemColor; the selected row gets a shadowColor copy under
   * selectedTextColor text on a highlightColor fill with a borderColor outline.
   */
  public int itemColor         = 0x296321;
  public int borderColor       = 0x0094FF;
  public int highlightColor    = 0x0064A8;
  public int shadowColor       = 0x282828;

  /**
   * Running top of the row being drawn, relative to the translated origin; after the loop it
   * places the lines under the last item.
   */
  private int rowY;
  /**
   * Plain font height plus 2 from the constructors; paint replaces it with the small bold font
   * height for long type 3 menus.
   */
  private int rowHeight;

  /**
   * Passed to EditorCanvas by the type 4 menu.
   */
  private String[] cursorLabels;

  /**
   * Used only by type 5; its length (23) also sizes the image array handed to EditorCanvas.
   */
  private String[] filterLabels;


  /**
   * Only type 0 gets items here, and no parent screen or background image is stored.
   */
  public MenuScreen(byte menuType)
  {
    // Full-screen mode is set before getWidth and getHeight so the sizes include the areas it
    // frees.
    setFullScreenMode(true);
    screenWidth  = this.getWidth();
    screenHeight = this.getHeight();
    this.menuType = menuType;

    switch(menuType)
    {
      case 0:
        items = new String[]
          {
            StringTable.strings[0],
            StringTable.strings[1],
            StringTable.strings[2],
            StringTable.strings[3]
          };

        break;
    }
    rowHeight = plainFont.getHeight()+2;
  }


  /**
   * Constructor used for every menu type; parentScreen and backgroundImage are kept so submenus
   * and back navigation can pass them on.
   */
  public MenuScreen(byte menuType, Displayable parentScreen, Image backgroundImage)
  {
    setFullScreenMode(true);
    screenWidth  = this.getWidth();
    screenHeight = this.getHeight();
    this.parentScreen = parentScreen;
    this.backgroundImage = backgroundImage;
    this.menuType = menuType;

    Vector v;

    switch(menuType)
    {
      case 0:
        items = new String[]
          {
            StringTable.strings[0],
            StringTable.strings[1],
            StringTable.strings[2],
            StringTable.strings[3]
          };
        break;

      case 1:
        items = new String[]
          {
            StringTable.strings[80],
            StringTable.strings[81],
            StringTable.strings[65],
            StringTable.strings[28]
          };
        break;

      case 2:
        items = new String[]
          {
            StringTable.strings[0],
            StringTable.strings[1],
            StringTable.strings[56],
            StringTable.strings[2],
            StringTable.strings[3]
          };
        break;

      case 3:
        // The Effects list is built from the PaintCanvas flags at construction time, giving 1, 5
        // or 9 entries; a later change to the flags shows only when a new menu is made.
        v = new Vector();
        // Always available
        v.addElement(StringTable.strings[86]);
        if (PaintCanvas.hasPendingImage)
        {
          v.addElement(StringTable.strings[82]);
          v.addElement(StringTable.strings[88]);
          v.addElement(StringTable.strings[89]);
          v.addElement(StringTable.strings[87]);
        }
        if (PaintCanvas.stampLoaded)
        {
          v.addElement(StringTable.strings[83]);
          v.addElement(StringTable.strings[84]);
          v.addElement(StringTable.strings[85]);
          v.addElement(StringTable.strings[90]);
        }
        // The Vector's elements are copied into a String array because the rest of the class
        // indexes items directly.
        items = new String[v.size()];
        for (int i = 0; i < items.length; i++)
          items[i] = (String) v.elementAt(i);
        break;

      case 4:
        items = new String[]
          {
            StringTable.strings[65],
            StringTable.strings[110],
            StringTable.strings[92],
            StringTable.strings[91]
          };
        // One label per cursor choice, in the order EditorCanvas receives them.
        cursorLabels = new String[]
          {
            StringTable.strings[66],
            StringTable.strings[10],
            StringTable.strings[67],
            StringTable.strings[14]
          };

        break;

      case 5:

        items = new String[]
          {
            StringTable.strings[117],
            StringTable.strings[9],
            StringTable.strings[45],
            StringTable.strings[93],
            StringTable.strings[94],
          };

        // Filter names; several are built by adding a suffix to a shared StringTable entry.
        filterLabels = new String[]
          {
            StringTable.strings[68],
            StringTable.strings[69],
            StringTable.strings[70],
            StringTable.strings[71],
            StringTable.strings[72],
            StringTable.strings[21],
            StringTable.strings[73],
            StringTable.strings[74],
            StringTable.strings[75],
            StringTable.strings[76],
            StringTable.strings[77],
            StringTable.strings[78] + "-",
            "XOR",
            "OR",
            StringTable.strings[78] + "+",
            StringTable.strings[79] + " RGB",
            StringTable.strings[111],
            StringTable.strings[112],
            StringTable.strings[76] + " 2",
            StringTable.strings[113],
            StringTable.strings[114],
            StringTable.strings[115],
            StringTable.strings[116]
          };

        break;

    }
    rowHeight = plainFont.getHeight()+2;
  }


  /**
   * Matches by item text, not by position, so the same text does the same thing wherever it sits
   * in a dynamic list; the checks are separate ifs, so every branch whose text matches runs.
   */
  private void  activate(int selected)
  {
    String item = items[selected];

    //Main Menu Canvas
    if(this.menuType == 0)
    {
      if(item.equals(StringTable.strings[0])) //Info
      {
        PPM.dsp.setCurrent(new InfoScreen(this));
      }

      if(item.equals(StringTable.strings[1])) //Colors
      {
        PPM.dsp.setCurrent(new Colors(AppState.defaultColors,
        PPM.midlet));
      }

      if(item.equals(StringTable.strings[2])) //About
      {
        PPM.dsp.setCurrent(new AboutForm(2));
      }

      if(item.equals(StringTable.strings[3])) //Quit
      {
        PPM.midlet.destroyApp(true);
      }
    }


    if(this.menuType == 1) //Main PAINT Menu
    {
      if(item.equals(StringTable.strings[80]))
      {
        PPM.dsp.setCurrent(new MenuScreen((byte)2, this, this.backgroundImage));
      }
      if(item.equals(StringTable.strings[81])) //Effects
      {
        PPM.dsp.setCurrent(new MenuScreen((byte)3, this, this.backgroundImage));
      }
      if(item.equals(StringTable.strings[65])) //Settings
      {
        PPM.dsp.setCurrent(new MenuScreen((byte)4, this, this.backgroundImage));
      }
      if(item.equals(StringTable.strings[28])) //Picture
      {
        PPM.dsp.setCurrent(new MenuScreen((byte)5, this, this.backgroundImage));
      }
    }

    if(this.menuType == 2) //SubMenu from PAINT Menu
    {
      if(item.equals(StringTable.strings[0])) //Info
      {
        PPM.dsp.setCurrent(new InfoScreen(this.parentScreen));
      }

      if(item.equals(StringTable.strings[1])) //Colors
      {
        PPM.dsp.setCurrent(new Colors(AppState.defaultColors,
        PPM.midlet));
      }

      if(item.equals(StringTable.strings[56])) //Save
      {
        // The background image is stored in AppState before SaveForm is shown.
        AppState.savedImage = this.backgroundImage;
    	PPM.dsp.setCurrent(new SaveForm(this.parentScreen));
      }

      if(item.equals(StringTable.strings[2])) //About
      {
        PPM.dsp.setCurrent(new AboutForm(1));
      }

      if(item.equals(StringTable.strings[3])) //Quit
      {
        PPM.midlet.destroyApp(true);
      }
    }

    if (this.menuType == 3)
    {
      if (item.equals(StringTable.strings[82]))
      {
        // The pending image is pushed as a stamp before the editor is shown again.
        PaintCanvas.pushStamp();
        PPM.dsp.setCurrent(PPM.midlet.ed);
      }
      if (item.equals(StringTable.strings[83]))
      {
        // Copy modes 1 and 2 both set stampRequested, leaving the editor to act on the request.
        PaintCanvas.clipboardMode = 1;
        PaintCanvas.stampRequested = true;
        PPM.dsp.setCurrent(PPM.midlet.ed);
      }
      if (item.equals(StringTable.strings[84]))
      {
        PaintCanvas.clipboardMode = 2;
        PaintCanvas.stampRequested = true;
        PPM.dsp.setCurrent(PPM.midlet.ed);
      }
      if (item.equals(StringTable.strings[85]))
      {
        PPM.dsp.setCurrent(new ModeScreen(this, (byte) 1));
      }
      if (item.equals(StringTable.strings[86]))
      {
        PPM.midlet.ed.fillRegion();
        PPM.dsp.setCurrent(PPM.midlet.ed);
      }
      if (item.equals(StringTable.strings[87]))
      {
        PaintCanvas.discardPending();
        PPM.dsp.setCurrent(PPM.midlet.ed);
      }
      if (item.equals(StringTable.strings[88]))
      {
        PaintCanvas.pushStamp();
        // The stamp is pushed first, so fillRegion runs after the pending image has been placed.
        PPM.midlet.ed.fillRegion();
        PPM.dsp.setCurrent(PPM.midlet.ed);
      }
      if (item.equals(StringTable.strings[89]))
      {
        PPM.midlet.ed.restoreSnapshot();
        PPM.dsp.setCurrent(PPM.midlet.ed);
      }
      if (item.equals(StringTable.strings[90]))
      {
        PaintCanvas.clearStamps();
        PPM.dsp.setCurrent(PPM.midlet.ed);
      }
    }

    if (this.menuType == 4)
      {
      if (item.equals(StringTable.strings[65]))
      {
        PPM.dsp.setCurrent(new SettingsForm(this, this.backgroundImage));
      }
      if (item.equals(StringTable.strings[91]))
      {
        PPM.dsp.setCurrent(new HelpScreen());
      }
      if (item.equals(StringTable.strings[92]))
      {
        // Mode 2 of EditorCanvas takes the midlet's cursor icons with their labels.
        PPM.dsp.setCurrent(new EditorCanvas(PPM.midlet.cursorIcons, cursorLabels, 2));
      }
      if (item.equals(StringTable.strings[110]))
      {
        PPM.dsp.setCurrent(new OptionsScreen(this));
      }
    }

    if (this.menuType == 5)
    {
      if (item.equals(StringTable.strings[117]))
      {
        PPM.dsp.setCurrent(new ImageViewCanvas(this.backgroundImage));
      }
      if (item.equals(StringTable.strings[9]))
      {
        PPM.dsp.setCurrent(new ColorPickerCanvas());
      }
      if (item.equals(StringTable.strings[45]))
      {
        PPM.dsp.setCurrent(new ToolsScreen());
      }
       if (item.equals(StringTable.strings[93]))
      {
        // One slot per filter label, but only slot 0 is filled, with the current background image.
        Image[] image = new Image[filterLabels.length];
        image[0] = this.backgroundImage;

        PPM.dsp.setCurrent(new EditorCanvas(image, filterLabels, 3));
      }
      if(item.equals(StringTable.strings[94])) //Resize
      {
        // Passes this menu's parent, so backing out of Resize returns to the type 1 menu.
        PPM.dsp.setCurrent(new ResizeScreen(parentScreen ,StringTable.strings[94], 0));
      }
    }
  }


  /**
   * Paints the white background, the title and soft-key labels via TextDraw, then the item list
   * shifted down by two plain line heights.
   */
  public final void paint(Graphics g)
  {
    setFullScreenMode(true);
    g.setFont(plainFont);
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0 , screenWidth, screenHeight);

    int yOffset = 2 * plainFont.getHeight();

    // Indicate type of menu
    switch(menuType){
      case 0:
        TextDraw.drawText(g, "ProPaintMobile");
        TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[3]); //Exit
        break;

      case 1:
        TextDraw.drawText(g, StringTable.strings[29]); //PAINT
        TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[4]); //back
        break;

      case 2:
        TextDraw.drawText(g, StringTable.strings[80]);
        TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[4]); //back
        break;

	  case 3:
		TextDraw.drawText(g, StringTable.strings[81]); //Effects
	    TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[4]); //back
		break;

      case 4:
      TextDraw.drawText(g, StringTable.strings[65]); //Settings
      TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[4]); //back
      break;

      case 5:
      TextDraw.drawText(g, StringTable.strings[28]); //Picture
      TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[4]); //back
      break;
    }

    // Draw menu items
    // Select small font for large menus to ensure everything fits on screen
    if (menuType == 3 && items.length > 8)
    {
      // Only a type 3 menu with both flags set reaches 9 items; there rowHeight is replaced by the
      // small bold font height, and since menuType never changes it stays so for this menu.
      g.setFont(smallBoldFont);
      rowHeight = smallBoldFont.getHeight();
    }
	else
	{
      g.setFont(boldFont);
	}
    g.setColor(textColor);
    // All item drawing below uses y relative to the top of the list; the translation is undone at
    // the end.
    g.translate(0, yOffset);

    // Highlight selected item

    if (items.length > 0)
    {
      g.setColor(highlightColor);
      // The bar starts at x -1 and is one pixel shorter than the row, so the border drawn next
      // surrounds it.
      g.fillRect(-1, selectedIndex*rowHeight,
                   screenWidth, rowHeight-1);
      g.setColor(borderColor);
      g.drawRect(-1, selectedIndex*rowHeight-1,
                   screenWidth, rowHeight);
    }

    // Draw items
    rowY = 0;
    for (int i = 0; i < items.length; i++)
    {
      g.setColor(itemColor);
      // The selected row is found by position: with rowHeight 16 and selectedIndex 2 the match
      // happens at rowY 32, the third item.
      if (rowY == selectedIndex*rowHeight)
      {   // Draw highlighted item text
        g.setColor(shadowColor);
        // The shadow copy sits one pixel right of and below the main text drawn at x 18.
        g.drawString(items[i], 19, rowY+1, 0);
          g.setColor(selectedTextColor);
      }
      g.drawString(items[i], 18, rowY, 0);
      rowY += rowHeight;
    }

    g.setColor(0);
    // Two black lines under the last row and two above the first frame the list.
    g.drawLine( -1, rowY + 1, screenWidth + 1, rowY + 1);
    g.drawLine( -1, rowY + 2, screenWidth + 1, rowY + 2);
    g.drawLine( -1, - 1, screenWidth + 1, - 1);
    g.drawLine( -1, - 2, screenWidth + 1, - 2);



    // Restores the origin given to paint.
    g.translate(0, -1 * yOffset);
  }

  /**
   * repaint only queues a redraw, so the index and screen changes made after it are what get
   * painted.
   */
  public final void keyPressed(int keyCode)
  {
    int gameAction = this.getGameAction(keyCode);

    repaint();
    if((gameAction == Canvas.UP) || (gameAction == Canvas.LEFT))
    {
      // Up and Left move back, Down and Right move forward, wrapping: with 4 items, Up at 0 gives
      // 3 and Down at 3 gives 0.
      selectedIndex--;
      if(selectedIndex < 0)
      {
        selectedIndex = (items.length-1);
      }
    }
    if((gameAction == Canvas.DOWN) || (gameAction == Canvas.RIGHT))
    {
      selectedIndex++;
      if(selectedIndex >  (items.length-1))
      {
        selectedIndex = 0;
      }
    }
    // FIRE or key code -6 selects the highlighted row.
    if((gameAction == Canvas.FIRE) || (keyCode == -6)) //select
    {
      activate(selectedIndex);
    }
    // Back behaviour depends on the menu type; types 2 to 5 all open a fresh type 1 menu.
    if(keyCode == -7) //back
    {
      switch(this.menuType)
      {
        case 0:
        {
          PPM.midlet.destroyApp(true);
          break;
        }

        case 1:
        {
          PPM.dsp.setCurrent(PPM.midlet.ed);
          break;
        }

        case 2:
        {
          // A new instance is made each time, so the type 1 menu starts again at its first row.
          PPM.dsp.setCurrent(new MenuScreen((byte)1, this,
                             this.backgroundImage));
          break;
        }
 		case 3:
 		{
 		  PPM.dsp.setCurrent(new MenuScreen((byte)1, this,
                             this.backgroundImage));
 		  break;
 		}
		case 4:
		{
		  PPM.dsp.setCurrent(new MenuScreen((byte)1, this,
                             this.backgroundImage));
		  break;
		}
		case 5:
		{
		  PPM.dsp.setCurrent(new MenuScreen((byte)1, this,
                             this.backgroundImage));
		  break;
		}
      }
    }
  }
}
