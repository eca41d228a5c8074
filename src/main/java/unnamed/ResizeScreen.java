/*
 * Edits a new width and height for the painting and resizes it with ColorMath.scaleImage. The
 * constructor copies the current PaintCanvas size into both the new and the original dimensions.
 * keyPressed moves focus between the width field, the height field and the aspect-ratio box, types
 * digits into the focused field, and optionally recomputes the other side from the original
 * proportions. Confirming outside the ratio box rebuilds an image from PaintCanvas.pixels, scales
 * it, loads it back and shows the editor. paint draws the two boxes, the ratio box and their
 * labels around the screen centre.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ResizeScreen is a custom Canvas dialog for entering a new image width and height,
 * with a toggle to keep the aspect ratio.
 *
 */
public final class ResizeScreen extends Canvas
{

  /**
   * Draws the digits and, in the constructor, measures the box widths.
   */
  public Font digitFont  = Font.getFont(Font.FACE_SYSTEM,
                                        Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  public int  screenWidth, screenHeight;
  /**
   * Measured once from the starting text plus 2 pixels; typing digits does not resize the boxes.
   */
  public int  boxWidth1, boxWidth2;
  /**
   * originalWidth and originalHeight are the proportions used when ratio is on.
   */
  public int  newWidth, newHeight, originalWidth, originalHeight;
  public int  mode; //0 = Resize
  public String      widthText, heightText, header;

  public byte active = 0; //0 = width, 1 = height, 2 = aspect ratio

  /**
   * While true, the next digit typed starts the field over instead of being appended.
   */
  public boolean     replaceWidthText=true, replaceHeightText=true;
  public boolean     ratio = false; //Keep Aspect Ratio

  public Displayable parentScreen;


  public ResizeScreen(Displayable parentScreen, String header, int mode)
  {
    this.setFullScreenMode(true);
    // Only mode 0 reads the PaintCanvas size; any other mode leaves the dimensions at 0.
    if(mode==0)
    {
      newWidth       = PaintCanvas.imageWidth;
      originalWidth  = PaintCanvas.imageWidth;
    }
    if(mode==0)
    {
      newHeight      = PaintCanvas.imageHeight;
      originalHeight = PaintCanvas.imageHeight;
    }

    this.mode = mode;
    screenWidth  = this.getWidth();
    screenHeight = this.getHeight();
    this.header  = header;


    widthText = String.valueOf(newWidth);
    heightText = String.valueOf(newHeight);

    boxWidth1 = digitFont.stringWidth(widthText)+2;
    boxWidth2 = digitFont.stringWidth(heightText)+2;

    this.parentScreen = parentScreen;
  }


  public final void paint(Graphics g)
  {
    setFullScreenMode(true);

    g.setColor( 0xFFFFFF );
    g.fillRect( 0, 0, screenWidth, screenHeight );

    TextDraw.drawText( g, header );
    TextDraw.drawText( g, StringTable.strings[5], StringTable.strings[4] ); // Back

    // Field height is two pixels less than TextDraw's line height.
    int rowHeight = TextDraw.lineHeight()-2;

    g.setColor(0x3477D5);


    if(active == 0)
    {
      // The width box centres on a quarter of the screen: with width 240 and boxWidth1 30 its left
      // edge is 120-60-15-1 = 44.
      g.fillRect(screenWidth/2-screenWidth/4-boxWidth1/2-1 , screenHeight/2-rowHeight/2, boxWidth1+1, rowHeight);
    }
    if(active == 1)
    {
      g.fillRect(screenWidth/2+screenWidth/4-boxWidth2/2-1 , screenHeight/2-rowHeight/2, boxWidth2+1, rowHeight);
    }

    if(active == 2)
    {
      // The ratio box sits two rows below the centre line and reuses the height box's width.
      g.fillRect(screenWidth/2-boxWidth2/2-1 , screenHeight/2+2*rowHeight, boxWidth2+1, rowHeight);
    }

    g.setColor(0x12396F);

    g.drawRect(screenWidth/2-screenWidth/4-boxWidth1/2-1 , screenHeight/2-rowHeight/2, boxWidth1+1, rowHeight);
    g.drawRect(screenWidth/2+screenWidth/4-boxWidth2/2-1 , screenHeight/2-rowHeight/2, boxWidth2+1, rowHeight);

    // A filled box shows ratio on, an outlined one off.
    if(ratio)
    {
      g.fillRect(screenWidth/2-boxWidth2/2-1 , screenHeight/2+2*rowHeight, boxWidth2+1, rowHeight);
    }
    else
    {
      g.drawRect(screenWidth/2-boxWidth2/2-1 , screenHeight/2+2*rowHeight, boxWidth2+1, rowHeight);
    }



    g.setFont(digitFont);
    g.drawString(widthText,screenWidth/2-screenWidth/4-boxWidth1/2+1 , screenHeight/2-rowHeight/2, Graphics.TOP|Graphics.LEFT);
    g.drawString(heightText,screenWidth/2+screenWidth/4-boxWidth2/2+1 , screenHeight/2-rowHeight/2, Graphics.TOP|Graphics.LEFT);

    g.setColor(0x000000);

    g.drawString(StringTable.strings[54], screenWidth/2-screenWidth/4, screenHeight/2-2*rowHeight, Graphics.HCENTER| Graphics.TOP); //New width
    g.drawString(StringTable.strings[55], screenWidth/2+screenWidth/4, screenHeight/2-2*rowHeight, Graphics.HCENTER| Graphics.TOP); //New height

    g.drawString(StringTable.strings[109], screenWidth/2, screenHeight/2+rowHeight-4, Graphics.HCENTER| Graphics.TOP); //Keep aspect ratio
  }

  public final void keyPressed(int keyCode)
  {
    repaint();
    int gameAction = this.getGameAction(keyCode);

    // Keys 6 and 8 are excluded so those digit keys enter digits instead of moving focus.
    if(((gameAction == Canvas.RIGHT) && keyCode != Canvas.KEY_NUM6) || ((gameAction == Canvas.DOWN) && keyCode != Canvas.KEY_NUM8) )
    {
      active++;
      if(active > 2)
      {
        active = 0;
      }
    }
    // Left and Up also step focus forward, through the same 0, 1, 2 cycle.
    if(((gameAction == Canvas.LEFT) && keyCode != Canvas.KEY_NUM4) || ((gameAction == Canvas.UP) && keyCode != Canvas.KEY_NUM2) )
    {
      active++;
      if(active > 2)
      {
        active = 0;
      }
    }
    if(keyCode == -7) //back
    {
      PPM.dsp.setCurrent(parentScreen);
    }
    // Select comes from -6 or FIRE, but not FIRE produced by key 5, which stays a digit.
    if (keyCode == -6 || (gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5) )
    {
      // Returns at once so the toggle neither resizes nor leaves the screen.
      if(active == 2 && mode==0) //Toggle aspect ratio
      {
        ratio = !ratio;
        return;
      }
      else
      {
        // Both texts always hold one to three digits, so the parse yields 0 to 999; a zero keeps
        // the dialog open.
        newWidth = Integer.parseInt(widthText);
        newHeight = Integer.parseInt(heightText);

        if(newWidth>0 && newHeight>0 && mode==0)
        {
          // The painting's pixel array is rebuilt into an image with alpha before scaling.
          Image sImage = Image.createRGBImage(PaintCanvas.pixels, PaintCanvas.imageWidth, PaintCanvas.imageHeight, true);
          PaintCanvas.loadImage(ColorMath.scaleImage(sImage, newWidth, newHeight)); //Resize
          PPM.dsp.setCurrent(PPM.midlet.ed);


        }

      }

    }
    if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
    {
      if(active == 0)
      {
        if(replaceWidthText == true)
        {
          widthText = digitString(keyCode);
          replaceWidthText = false;

        }
        else
        {
          widthText += digitString(keyCode);
        }

        if(ratio)
        {
          // Integer division: an original 176x208 with width 88 typed gives 88*208/176 = 104.
          newHeight = ((Integer.parseInt(widthText)*originalHeight)/originalWidth);
          heightText = String.valueOf(newHeight);
         }
      }
      else if(active == 1)
      {
        if(replaceHeightText == true)
        {
          heightText = digitString(keyCode);
          replaceHeightText = false;
        }
        else
        {
          heightText += digitString(keyCode);
        }

        if(ratio)
        {
          newWidth = ((Integer.parseInt(heightText)*originalWidth)/originalHeight);
          widthText = String.valueOf(newWidth);
        }
      }

      // Once a field reaches three digits the next digit starts it again, capping input at 999;
      // this check also covers text set by the ratio calculation.
      if(widthText.length() == 3)
      {
        replaceWidthText = true;
      }

      if(heightText.length() == 3)
      {
        replaceHeightText = true;
      }
    }
  }

  /**
   * KEY_NUM7 gives "7".
   */
  private static String digitString(int keyCode)
  {
    // Relies on KEY_NUM0 to KEY_NUM9 being consecutive codes, as MIDP defines them.
    return String.valueOf(keyCode-Canvas.KEY_NUM0);
  }
}
