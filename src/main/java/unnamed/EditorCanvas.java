/*
 * Shows a full-screen chooser whose current choice is the index in selected, in one of three
 * modes: tools, cursor shapes or image effects. In modes 1 and 2, paint lays the images out in a
 * grid, and the key handlers move the selection and adjust the static settings of PaintCanvas for
 * the chosen entry. In mode 3, an ImageProcessor built from the first image feeds updatePreview,
 * which turns the selected effect and its parameters into the preview image. Confirming stores the
 * choice in PaintCanvas, or draws the preview into its buffer image, and then shows the editor.
 * Every key handler changes fields first and then calls repaint, and paint reads those fields.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A canvas which displays multiple labeled graphics and lets the user select
 * one of them. In effect mode it shows a preview of the selected image effect.
 *
 */
public final class EditorCanvas extends Canvas {

    /** The images to choose from */
    public Image[] images;
    /** The labels of the images */
    public String[] labels;
    /**
     * The screen width and height in pixel (set after canvas is in full screen
     * mode)
     */
    public int width, height;
    /** Whether the grid (or the effect preview) is drawn */
    public boolean showGrid = true;
    /** The number of columns in the grid */
    public int columns;
    /** Determines what choices to show (1 - tools, 2 - cursor, 3 - image effects) */
    public int mode;
    /**
     * Result of the last updatePreview call, and null until the first one. In mode 3 it is
     * recomputed on each paint while AppState.livePreview is set; otherwise only when the choice
     * is confirmed.
     */
    public Image preview = null;
    /**
     * Only the mode-3 constructor and the 5 key create it; updatePreview dereferences it, so it is
     * needed before any preview is made.
     */
    public ImageProcessor processor;
    /**
     * Used only for selection 10. Keys 1, UP and 3 flip red, green and blue, and updatePreview
     * passes all three to toggleChannels.
     */
    public boolean invertRed, invertGreen, invertBlue;
    /**
     * Chooses between toImage and toRawImage for the rotation result at selection 16; the 7 key
     * flips it.
     */
    public boolean mirrored = true;
    /**
     * For brighten, xorMask, orMask and darken: each stays in 0..255 through stepUp and stepDown.
     * They are the second argument of combineChannels, with darken, xorMask, orMask and brighten
     * at selections 11 to 14 and modes 0 to 3.
     */
    public int brighten;
    public int xorMask;
    public int orMask;
    public int darken = 128;
    /**
     * Per-channel values kept in -255..255. Red changes with keys 1 and 7, green with UP and DOWN,
     * and blue with 3 and 9.
     */
    public int shiftR, shiftG, shiftB, offsetR, offsetG, offsetB;
    /**
     * Kept in -150..150 and divided by 10 in updatePreview, so the default of 50 gives a factor of
     * 5.0.
     */
    public int scaleR = 50, scaleG = 50, scaleB = 50;
    /** Index of the currently selected image */
    public int selected = 0;
    /**
     * Degrees in 0..359; a single press steps by 1 and a held key by 10.
     */
    public int rotation;

    /**
     * Leaves mode at 0, so paint draws the grid and no mode-specific key branch acts. It uses the
     * midlet's arrays directly instead of copying them, and it reads PPM.midlet.ed, which must
     * already exist.
     */
    public EditorCanvas() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        this.images = PPM.midlet.toolIcons;
        this.labels = PPM.midlet.ed.menuLabels;

    }

    /**
     * images and labels are copied into new arrays that share their elements, so the caller can
     * reuse its arrays. labels must be at least as long as images, because the title reads
     * labels[selected]. In mode 3, images[0] is the image the effects are applied to.
     */
    public EditorCanvas(final Image[] images, final String[] labels, final int mode) {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();

        this.images = new Image[images.length];
        this.labels = new String[labels.length];
        this.mode = mode;
        if (mode == 1) {
            // The chooser opens on the tool or cursor that is currently set, which must be a valid
            // index into images.
            selected = PaintCanvas.toolIndex;
        }
        if (mode == 2) {
            selected = PaintCanvas.cursorShape;
        }
        if (mode == 3) {
            // The processor is built from the caller's first image before the arrays are copied;
            // both refer to the same Image.
            processor = new ImageProcessor(images[0]);
        }
        System.arraycopy(images, 0, this.images, 0, images.length);
        System.arraycopy(labels, 0, this.labels, 0, labels.length);
    }

    public final void paint(final Graphics g) {
        // Called again on each paint, so width and height (read once in the constructor) keep
        // matching the drawn area.
        setFullScreenMode(true);
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);

        if (mode == 1) { // tool
            // The tool indexes here match the ones the 7 and 9 keys change, so the value shown is
            // the one those keys adjust. The line sits two text lines above the bottom.
            if (selected == 11) {
                TextDraw.drawLine(g, StringTable.strings[32] + " (7-,9+):", String.valueOf(PaintCanvas.toolSize), "", 0, height - 2 * TextDraw.lineHeight());
            }
            if (selected == 14) {
                if (PaintCanvas.antiAlias) {
                    TextDraw.drawLine(g, StringTable.strings[24] + ":", StringTable.strings[102], "", 0, height - 2 * TextDraw.lineHeight());
                } else {
                    TextDraw.drawLine(g, StringTable.strings[24] + ":", StringTable.strings[103], "", 0, height - 2 * TextDraw.lineHeight());
                }
            }
            if (selected == 13) {
                TextDraw.drawLine(g, StringTable.strings[104] + " (7-,9+):", String.valueOf(PaintCanvas.sprayCount), "", 0, height - 2 * TextDraw.lineHeight());
            }
            if (selected == 4 || selected == 5) {
                TextDraw.drawLine(g, StringTable.strings[105] + " (7-,9+):", String.valueOf(PaintCanvas.cornerRadius), "", 0, height - 2 * TextDraw.lineHeight());
            }
            if (selected == 6 || selected == 7) {
                TextDraw.drawLine(g, StringTable.strings[105] + " (7-,9+):", String.valueOf(PaintCanvas.arcAngle), "", 0, height - 2 * TextDraw.lineHeight());
            }
            if (selected == 10) {
                // Index 10 needs two lines: a description three lines up and the delay value two
                // lines up.
                TextDraw.drawLine(g, StringTable.strings[106], "", "", 0, height - 3 * TextDraw.lineHeight());
                TextDraw.drawLine(g, StringTable.strings[107] + " (7-,9+):", String.valueOf(PaintCanvas.pauseDelay), "", 0, height - 2 * TextDraw.lineHeight());
            }
        }
        // Cursor index 1 gets no radius line, and the 7 and 9 keys skip it too.
        if (mode == 2 && selected != 1) { // cursor
            TextDraw.drawLine(g, StringTable.strings[32] + " (7-,9+):", String.valueOf(PaintCanvas.cursorRadius), "", 0, height - 2 * TextDraw.lineHeight());
        }
        if (mode == 3) { // colors
            // Mode 3 never draws the grid. With live preview off, nothing but the title and the
            // soft-key labels appears.
            if (showGrid && AppState.livePreview) {
                // The whole effect is recomputed on every paint, including repaints caused by
                // simple navigation.
                updatePreview();
                g.drawImage(preview, this.width / 2, this.height / 2, Graphics.VCENTER | Graphics.HCENTER);
                // The status line shows the keys and the current parameter of the selected effect.
                // Entries 15, 21 and 22 show the red, green and blue values in that order.
                if (selected == 10) {
                    TextDraw.drawStatus(g, "1-Red,2-Green,3-Blue", "", "");
                }
                if (selected == 11) {
                    TextDraw.drawStatus(g, "2+,8-", String.valueOf(darken), "");
                }
                if (selected == 12) {
                    TextDraw.drawStatus(g, "2+,8-", String.valueOf(xorMask), "");
                }
                if (selected == 13) {
                    TextDraw.drawStatus(g, "2+,8-", String.valueOf(orMask), "");
                }
                if (selected == 14) {
                    TextDraw.drawStatus(g, "2+,8-", String.valueOf(brighten), "");
                }
                if (selected == 15) {
                    TextDraw.drawStatus(g, String.valueOf(shiftR), String.valueOf(shiftG), String.valueOf(shiftB));
                }
                if (selected == 16) {
                    TextDraw.drawStatus(g, "2+,8-,7-MR", String.valueOf(rotation), (mirrored) ? "M" : "");
                }
                if (selected == 21) {
                    TextDraw.drawStatus(g, String.valueOf(offsetR), String.valueOf(offsetG), String.valueOf(offsetB));
                }
                if (selected == 22) {
                    TextDraw.drawStatus(g, String.valueOf(scaleR), String.valueOf(scaleG), String.valueOf(scaleB));
                }
            }
        } else if (showGrid) {
            // the grid starts two text lines below the top, 5 is an offset between rows
            int i = 0;
            final int lineHeight = TextDraw.lineHeight();
            // Rows start two text lines down and stop two text lines before the bottom. Every cell
            // uses the size of images[0], so the images are expected to share one size and images
            // must not be empty.
            for (int y = 2 * lineHeight; y < height - 2 * lineHeight; y = y + images[0].getHeight() + 5) {
                // After the loop, columns holds the count of the last row. Every row runs over the
                // same x range, so this equals the width of each row. For example, width 240 with
                // 32-pixel images gives x = 5, 42, 79, 116, 153, 190, which is 6 columns. UP and
                // DOWN use it to jump by one row.
                columns = 0; // count the columns of this row for the selector

                // and 5 is an offset for columns
                for (int x = 5; x < width - 5 - images[0].getWidth(); x += images[0].getWidth() + 5) {
                    // The highlight is drawn before the bounds check. selected always stays inside
                    // images, so images[selected] exists.
                    if (selected == i) {
                        g.setColor(Colors.highlight);
                        g.drawRect(x - 1, y - 1, 1 + images[selected].getWidth(), 1 + images[selected].getHeight());
                    }

                    // Cells past the end of images are still counted in columns, but stay empty.
                    if (i < images.length) {
                        TextDraw.fillBox(g, (selected == i) ? 0x9999D9 : 0x898989, x, y, images[i].getWidth(), images[i].getHeight()); // background
                        // Only the selected image is drawn as it is; the others are drawn through
                        // ColorMath.filter with argument 0.
                        g.drawImage(((selected == i) ? images[i] : ColorMath.filter(images[i], 0)), x, y, Graphics.TOP | Graphics.LEFT); // image
                        i++;
                    }
                    columns++;
                }
            }

        }
        // The title uses a 1-based number, so selected 0 shows "1. " followed by labels[0].
        TextDraw.drawText(g, (selected + 1) + ". " + labels[selected]);
        TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[47]);

    }

    /**
     * Adds step and wraps to min, not by the leftover amount, when the result passes max. Example:
     * rotation 355 plus 10 is 365, which is over 359, so it becomes 0.
     */
    private static int stepUp(int value, final int max, final int min, final int step) {
        value += step;
        if (value > max) {
            value = min;
        }
        return value;
    }

    /**
     * Subtracts step and wraps to max when the result drops below min. Example: darken 0 - 1 = -1
     * becomes 255.
     */
    private static int stepDown(int value, final int max, final int min, final int step) {
        value -= step;
        if (value < min) {
            value = max;
        }
        return value;
    }

    /**
     * The checks below do not use else, so one key press can fall into several branches; repaint
     * is called from each branch that matches.
     */
    public final void keyPressed(final int keyCode) {
        final int gameAction = getGameAction(keyCode);
        if (gameAction == RIGHT) {
            selected++;
            // Wraps around the ends: with 15 images, RIGHT from 14 goes to 0, and LEFT from 0 goes
            // to 14.
            if (selected >= images.length) {
                selected = 0;
            }

            repaint();
        }
        if (gameAction == LEFT) {
            selected--;
            if (selected < 0) {
                selected = images.length - 1;
            }

            repaint();
        }
        // Moves down one row using columns from the last paint, and stays put if that would pass
        // the end. With 6 columns and 15 images, DOWN from 10 would give 16, so selected stays 10.
        if (gameAction == DOWN && mode != 3) {
            if (selected + columns < images.length) {
                selected += columns;
            }

            repaint();
        }

        if (gameAction == UP && mode != 3) {
            if (selected - columns >= 0) {
                selected -= columns;
            }

            repaint();
        }
        // Keys 1 and 7 raise and lower the red parameter, while 3 and 9 raise and lower the blue
        // one. In modes other than 3 they only repaint.
        if (keyCode == KEY_NUM1) {
            if (mode == 3) {
                if (selected == 10) {
                    invertRed = !invertRed;
                }
                if (selected == 15) {
                    shiftR = stepUp(shiftR, 255, -255, 1);
                }
                if (selected == 21) {
                    offsetR = stepUp(offsetR, 255, -255, 1);
                }
                if (selected == 22) {
                    scaleR = stepUp(scaleR, 150, -150, 1);
                }
            }
            repaint();
        }
        if (keyCode == KEY_NUM3) {
            if (mode == 3) {
                if (selected == 10) {
                    invertBlue = !invertBlue;
                }
                if (selected == 15) {
                    shiftB = stepUp(shiftB, 255, -255, 1);
                }
                if (selected == 21) {
                    offsetB = stepUp(offsetB, 255, -255, 1);
                }
                if (selected == 22) {
                    scaleB = stepUp(scaleB, 150, -150, 1);
                }
            }
            repaint();
        }
        // In mode 3 there is no grid, so UP and DOWN change the green or single parameter instead
        // of moving the selection.
        if (gameAction == UP && mode == 3) {
            if (selected == 10) {
                invertGreen = !invertGreen;
            }
            if (selected == 11) {
                darken = stepUp(darken, 255, 0, 1);
            }
            if (selected == 12) {
                xorMask = stepUp(xorMask, 255, 0, 1);
            }
            if (selected == 13) {
                orMask = stepUp(orMask, 255, 0, 1);
            }
            if (selected == 14) {
                brighten = stepUp(brighten, 255, 0, 1);
            }
            if (selected == 15) {
                shiftG = stepUp(shiftG, 255, -255, 1);
            }
            if (selected == 16) {
                rotation = stepUp(rotation, 359, 0, 1);
            }
            if (selected == 21) {
                offsetG = stepUp(offsetG, 255, -255, 1);
            }
            if (selected == 22) {
                scaleG = stepUp(scaleG, 150, -150, 1);
            }
            repaint();
        }
        if (gameAction == DOWN && mode == 3) {
            if (selected == 11) {
                darken = stepDown(darken, 255, 0, 1);
            }
            if (selected == 12) {
                xorMask = stepDown(xorMask, 255, 0, 1);
            }
            if (selected == 13) {
                orMask = stepDown(orMask, 255, 0, 1);
            }
            if (selected == 14) {
                brighten = stepDown(brighten, 255, 0, 1);
            }
            if (selected == 15) {
                shiftG = stepDown(shiftG, 255, -255, 1);
            }
            if (selected == 16) {
                rotation = stepDown(rotation, 359, 0, 1);
            }
            if (selected == 21) {
                offsetG = stepDown(offsetG, 255, -255, 1);
            }
            if (selected == 22) {
                scaleG = stepDown(scaleG, 150, -150, 1);
            }
            repaint();
        }
        // Key 9 raises the tool settings in mode 1 but lowers the blue value in mode 3.
        if (keyCode == KEY_NUM9) {
            if (mode == 1) {
                if (selected == 11) {
                    PaintCanvas.toolSize = stepUp(PaintCanvas.toolSize, 100, 3, 1);
                }
                if (selected == 10) {
                    // Steps by 100 within 100..2000, so 2000 plus 100 wraps to 100.
                    PaintCanvas.pauseDelay = stepUp(PaintCanvas.pauseDelay, 2000, 100, 100);
                }
                if (selected == 13) {
                    PaintCanvas.sprayCount = stepUp(PaintCanvas.sprayCount, 400, 10, 10);
                }
                if (selected == 14) {
                    PaintCanvas.antiAlias = !PaintCanvas.antiAlias;
                }
                if (selected == 4 || selected == 5) {
                    PaintCanvas.cornerRadius = stepUp(PaintCanvas.cornerRadius, 100, 0, 1);
                }
                if (selected == 6 || selected == 7) {
                    PaintCanvas.arcAngle = stepUp(PaintCanvas.arcAngle, 360, 0, 1);
                }
            }
            if (mode == 2 && selected != 1) {
                // The cursor radius runs from 3 to 100 and wraps from 100 back to 3.
                PaintCanvas.cursorRadius += 1;
                if (PaintCanvas.cursorRadius > 100) {
                    PaintCanvas.cursorRadius = 3;
                }
            }
            if (mode == 3) {
                if (selected == 15) {
                    shiftB = stepDown(shiftB, 255, -255, 1);
                }
                if (selected == 21) {
                    offsetB = stepDown(offsetB, 255, -255, 1);
                }
                if (selected == 22) {
                    scaleB = stepDown(scaleB, 150, -150, 1);
                }
            }
            repaint();
        }
        if (keyCode == KEY_NUM7) {
            if (mode == 1) {
                if (selected == 11) {
                    PaintCanvas.toolSize -= 1;
                    if (PaintCanvas.toolSize < 3) {
                        PaintCanvas.toolSize = 100;
                    }
                }
                if (selected == 14) {
                    PaintCanvas.antiAlias = !PaintCanvas.antiAlias;
                }
                if (selected == 10) {
                    PaintCanvas.pauseDelay -= 100;
                    if (PaintCanvas.pauseDelay < 100) {
                        PaintCanvas.pauseDelay = 2000;
                    }
                }
                if (selected == 13) {
                    PaintCanvas.sprayCount -= 10;
                    if (PaintCanvas.sprayCount < 10) {
                        PaintCanvas.sprayCount = 400;
                    }
                }
                if (selected == 4 || selected == 5) {
                    PaintCanvas.cornerRadius -= 1;
                    if (PaintCanvas.cornerRadius < 0) {
                        PaintCanvas.cornerRadius = 100;
                    }
                }
                if (selected == 6 || selected == 7) {
                    PaintCanvas.arcAngle -= 1;
                    if (PaintCanvas.arcAngle < 0) {
                        PaintCanvas.arcAngle = 360;
                    }
                }
            }
            if (mode == 2 && selected != 1) {
                PaintCanvas.cursorRadius -= 1;
                if (PaintCanvas.cursorRadius < 3) {
                    PaintCanvas.cursorRadius = 100;
                }
            }
            if (mode == 3) {
                if (selected == 15) {
                    shiftR = stepDown(shiftR, 255, -255, 1);
                }
                if (selected == 16) {
                    mirrored = !mirrored;
                }
                if (selected == 21) {
                    offsetR = stepDown(offsetR, 255, -255, 1);
                }
                if (selected == 22) {
                    scaleR = stepDown(scaleR, 150, -150, 1);
                }
            }
            repaint();
        }
        // The 5 key is left out here, even when it maps to FIRE, so it only reaches its own branch
        // below. keyCode -6 confirms as well.
        if ((gameAction == FIRE && keyCode != KEY_NUM5) || keyCode == -6) {
            if (mode == 1) {
                // Commits the tool and clears the editor's drawing and anchorSet flags before
                // showing the editor.
                PaintCanvas.toolIndex = selected;
                PaintCanvas.toolChooserOpen = false;
                PPM.midlet.ed.drawing = false;
                PPM.midlet.ed.anchorSet = false;
                PPM.dsp.setCurrent(PPM.midlet.ed);
            }
            if (mode == 2) {
                PaintCanvas.cursorShape = (byte) selected;
                PPM.dsp.setCurrent(PPM.midlet.ed);
            }
            if (mode == 3) {
                // With live preview off, paint never built the preview, so it is computed here
                // before it is used.
                if (!AppState.livePreview) {
                    updatePreview();
                }
                Image im;
                // With a pending image the preview goes back onto the editor's picture at the
                // selection's corner; without one it is drawn into a new picture of its size.
                if (PaintCanvas.hasPendingImage) {
                    im = PaintCanvas.bufferImage;
                } else {
                    // Both the local reference and PaintCanvas.bufferImage get a new image the
                    // size of the preview.
                    im = PaintCanvas.bufferImage = Image.createImage(preview.getWidth(), preview.getHeight());
                }
                // The editor draws through PaintCanvas.bufferGraphics, so it follows the picture.
                PaintCanvas.bufferGraphics = im.getGraphics();
                if (PaintCanvas.hasPendingImage) {
                    PaintCanvas.bufferGraphics.drawImage(preview, AppState.selectionX, AppState.selectionY, Graphics.TOP | Graphics.LEFT);
                } else {
                    PaintCanvas.bufferGraphics.drawImage(preview, 0, 0, Graphics.TOP | Graphics.LEFT);
                }

                PPM.dsp.setCurrent(PPM.midlet.ed);
            }
        }
        // Applies the current effect and stays in the chooser, so more effects can be stacked on
        // the result. In modes 1 and 2 it confirms just like FIRE.
        if (keyCode == KEY_NUM5) {
            if (mode == 1) {
                PaintCanvas.toolIndex = selected;
                PaintCanvas.toolChooserOpen = false;
                PPM.midlet.ed.drawing = false;
                PPM.midlet.ed.anchorSet = false;
                PPM.dsp.setCurrent(PPM.midlet.ed);
            }
            if (mode == 2) {
                PaintCanvas.cursorShape = (byte) selected;
                PPM.dsp.setCurrent(PPM.midlet.ed);
            }
            if (mode == 3) {
                if (!AppState.livePreview) {
                    updatePreview();
                }
                Image im;
                if (PaintCanvas.hasPendingImage) {
                    im = PaintCanvas.bufferImage;
                } else {
                    // Unlike the confirm branch, this new image stays local;
                    // PaintCanvas.bufferImage is not replaced.
                    im = Image.createImage(preview.getWidth(), preview.getHeight());
                }

                PaintCanvas.bufferGraphics = im.getGraphics();
                // With a pending image the preview goes back onto the picture at the selection's
                // corner, not at the origin.
                if (PaintCanvas.hasPendingImage) {
                    PaintCanvas.bufferGraphics.drawImage(preview, AppState.selectionX, AppState.selectionY, Graphics.TOP | Graphics.LEFT);
                } else {
                    PaintCanvas.bufferGraphics.drawImage(preview, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                // continue applying effects to the result: with a pending image, the filtered selection
                processor = new ImageProcessor(PaintCanvas.hasPendingImage ? preview : im);
                // the editor keeps drawing on its picture until the result is confirmed
                PaintCanvas.bufferGraphics = PaintCanvas.bufferImage.getGraphics();
                // Recomputes the preview from the new processor, so the display shows the selected
                // effect applied again on top of the result.
                updatePreview();
                repaint();
            }
        }
        // keyCode -7 returns to the editor without applying anything in modes 1 and 3; mode 2
        // still stores the selected cursor shape.
        if (keyCode == -7) {
            if (mode == 1) {
                PaintCanvas.toolChooserOpen = false;
                PPM.dsp.setCurrent(PPM.midlet.ed);
            }
            if (mode == 2) {
                PaintCanvas.cursorShape = (byte) selected;
                PPM.dsp.setCurrent(PPM.midlet.ed);
            }
            if (mode == 3) {

                PPM.dsp.setCurrent(PPM.midlet.ed);
            }
        }
    }

    /**
     * Same bindings as keyPressed for held keys, with larger steps in mode 3 (5, or 10 for
     * rotation). UP and DOWN do not move the selection here, and the confirm and leave keys are
     * not handled.
     */
    public final void keyRepeated(final int keyCode) {
        final int gameAction = getGameAction(keyCode);
        if (gameAction == RIGHT) {
            selected++;
            if (selected >= images.length) {
                selected = 0;
            }
            repaint();
        }
        if (gameAction == LEFT) {
            selected--;
            if (selected < 0) {
                selected = images.length - 1;
            }
            repaint();
        }
        if (gameAction == UP && mode == 3) {
            if (selected == 10) {
                // Fires on each repeat event, so holding the key flips green back and forth.
                invertGreen = !invertGreen;
            }
            if (selected == 11) {
                darken = stepUp(darken, 255, 0, 5);
            }
            if (selected == 12) {
                xorMask = stepUp(xorMask, 255, 0, 5);
            }
            if (selected == 13) {
                orMask = stepUp(orMask, 255, 0, 5);
            }
            if (selected == 14) {
                brighten = stepUp(brighten, 255, 0, 5);
            }
            if (selected == 15) {
                shiftG = stepUp(shiftG, 255, -255, 5);
            }
            if (selected == 16) {
                rotation = stepUp(rotation, 359, 0, 10);
            }
            if (selected == 21) {
                offsetG = stepUp(offsetG, 255, -255, 5);
            }
            if (selected == 22) {
                scaleG = stepUp(scaleG, 150, -150, 5);
            }
            repaint();
        }
        if (gameAction == DOWN && mode == 3) {
            if (selected == 11) {
                darken = stepDown(darken, 255, 0, 5);
            }
            if (selected == 12) {
                xorMask = stepDown(xorMask, 255, 0, 5);
            }
            if (selected == 13) {
                orMask = stepDown(orMask, 255, 0, 5);
            }
            if (selected == 14) {
                brighten = stepDown(brighten, 255, 0, 5);
            }
            if (selected == 15) {
                shiftG = stepDown(shiftG, 255, -255, 5);
            }
            if (selected == 16) {
                rotation = stepDown(rotation, 359, 0, 10);
            }
            if (selected == 21) {
                offsetG = stepDown(offsetG, 255, -255, 5);
            }
            if (selected == 22) {
                scaleG = stepDown(scaleG, 150, -150, 5);
            }
            repaint();
        }
        if (keyCode == KEY_NUM1) {
            if (mode == 3) {
                if (selected == 15) {
                    shiftR = stepUp(shiftR, 255, -255, 5);
                }
                if (selected == 21) {
                    offsetR = stepUp(offsetR, 255, -255, 5);
                }
                if (selected == 22) {
                    scaleR = stepUp(scaleR, 150, -150, 5);
                }
            }
            repaint();
        }
        if (keyCode == KEY_NUM3) {
            if (mode == 3) {
                if (selected == 15) {
                    shiftB = stepUp(shiftB, 255, -255, 5);
                }
                if (selected == 21) {
                    offsetB = stepUp(offsetB, 255, -255, 5);
                }
                if (selected == 22) {
                    scaleB = stepUp(scaleB, 150, -150, 5);
                }
            }
            repaint();
        }
        if (keyCode == KEY_NUM9) {
            if (mode == 1) {
                if (selected == 11) {
                    // Same wrap as a single press: above 100 the size returns to 3.
                    PaintCanvas.toolSize++;
                    if (PaintCanvas.toolSize > 100) {
                        PaintCanvas.toolSize = 3;
                    }
                }
                if (selected == 4 || selected == 5) {
                    PaintCanvas.cornerRadius += 1;
                    if (PaintCanvas.cornerRadius > 100) {
                        PaintCanvas.cornerRadius = 0;
                    }
                }
                if (selected == 14) {
                    PaintCanvas.antiAlias = !PaintCanvas.antiAlias;
                }
                if (selected == 10) {
                    PaintCanvas.pauseDelay += 100;
                    if (PaintCanvas.pauseDelay > 2000) {
                        PaintCanvas.pauseDelay = 100;
                    }
                }
                if (selected == 13) {
                    PaintCanvas.sprayCount += 10;
                    if (PaintCanvas.sprayCount > 400) {
                        PaintCanvas.sprayCount = 10;
                    }
                }
                if (selected == 6 || selected == 7) {
                    PaintCanvas.arcAngle += 1;
                    if (PaintCanvas.arcAngle > 360) {
                        PaintCanvas.arcAngle = 0;
                    }
                }
            }
            if (mode == 2 && selected != 1) {
                PaintCanvas.cursorRadius++;
                if (PaintCanvas.cursorRadius > 100) {
                    PaintCanvas.cursorRadius = 3;
                }
            }
            if (mode == 3) {
                if (selected == 15) {
                    shiftB = stepDown(shiftB, 255, -255, 5);
                }
                if (selected == 21) {
                    offsetB = stepDown(offsetB, 255, -255, 5);
                }
                if (selected == 22) {
                    scaleB = stepDown(scaleB, 150, -150, 5);
                }
            }
            repaint();
        }
        if (keyCode == KEY_NUM7) {
            if (mode == 1) {
                if (selected == 11) {
                    PaintCanvas.toolSize -= 1;
                    if (PaintCanvas.toolSize < 3) {
                        PaintCanvas.toolSize = 100;
                    }
                }
                if (selected == 14) {
                    PaintCanvas.antiAlias = !PaintCanvas.antiAlias;
                }
                if (selected == 10) {
                    PaintCanvas.pauseDelay -= 100;
                    if (PaintCanvas.pauseDelay < 100) {
                        PaintCanvas.pauseDelay = 2000;
                    }
                }
                if (selected == 13) {
                    PaintCanvas.sprayCount -= 10;
                    if (PaintCanvas.sprayCount < 10) {
                        PaintCanvas.sprayCount = 400;
                    }
                }
                if (selected == 4 || selected == 5) {
                    PaintCanvas.cornerRadius -= 1;
                    if (PaintCanvas.cornerRadius < 0) {
                        PaintCanvas.cornerRadius = 100;
                    }
                }
                if (selected == 6 || selected == 7) {
                    PaintCanvas.arcAngle -= 1;
                    if (PaintCanvas.arcAngle < 0) {
                        PaintCanvas.arcAngle = 360;
                    }
                }
            }
            if (mode == 2 && selected != 1) {
                PaintCanvas.cursorRadius -= 1;
                if (PaintCanvas.cursorRadius < 3) {
                    PaintCanvas.cursorRadius = 100;
                }
            }
            if (mode == 3) {
                if (selected == 15) {
                    shiftR = stepDown(shiftR, 255, -255, 5);
                }
                if (selected == 21) {
                    offsetR = stepDown(offsetR, 255, -255, 5);
                }
                if (selected == 22) {
                    scaleR = stepDown(scaleR, 150, -150, 5);
                }
            }
            repaint();
        }
    }

    /**
     * The selected index picks the effect, and each branch turns the processor's result into an
     * image. Indexes 0 to 9 go straight to applyEffect, while 17 and 18 map to effects 11 and 12.
     * Indexes above 22 leave the preview unchanged.
     */
    private void updatePreview() {
        if (selected < 10) {
            preview = processor.toImage(processor.applyEffect(selected));
        }
        if (selected == 10) {
            preview = processor.toImage(processor.toggleChannels(false, invertRed, invertGreen, invertBlue));
        }
        if (selected == 11) {
            preview = processor.toImage(processor.combineChannels(0, darken));
        }
        if (selected == 12) {
            preview = processor.toImage(processor.combineChannels(1, xorMask));
        }
        if (selected == 13) {
            preview = processor.toImage(processor.combineChannels(2, orMask));
        }
        if (selected == 14) {
            preview = processor.toImage(processor.combineChannels(3, brighten));
        }
        if (selected == 15) {
            preview = processor.toImage(processor.shiftChannels(shiftR, shiftG, shiftB));
        }
        if (selected == 16) {
            if (mirrored) {
                preview = processor.toImage(processor.rotate(rotation));
            } else {
                preview = processor.toRawImage(processor.rotate(rotation));
            }
        }
        if (selected == 17) {
            preview = processor.toImage(processor.applyEffect(11));
        }
        if (selected == 18) {
            preview = processor.toImage(processor.applyEffect(12));
        }
        if (selected == 19) {
            preview = processor.toImage(processor.transform());
        }
        if (selected == 20) {
            // Index 20 converts processor.pixels without any effect.
            preview = processor.toImage(processor.pixels);
        }
        if (selected == 21) {
            preview = processor.toImage(processor.offsetChannels(offsetR, offsetG, offsetB));
        }
        if (selected == 22) {
            // Divides by 10 as a double, so scaleR 50 becomes 5.0 and -150 becomes -15.0.
            preview = processor.toImage(processor.scaleChannels((double) scaleR / 10, (double) scaleG / 10, (double) scaleB / 10));
        }
    }
}
