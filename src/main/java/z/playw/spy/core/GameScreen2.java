package z.playw.spy.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;
import unnamed.SoundManager;
import unnamed.SoundPlayer;

public final class GameScreen2 {
  public static byte screenState = 0;

  public static short[][] pageRows;

  public static byte topY;

  private static boolean scrollable;

  private static int optionCount;

  public static int textX;

  public static int textTop;

  public static int wrapWidth;

  public static int textHeight;

  private static int scrollOffset;

  public static int linesPerPage;

  public static int scrollDir;

  private static int margin;

  private static int itemSpacing;

  private static int itemHeight;

  public static int cursor;

  public static int slideOffset;

  public static int subCursor;

  private static int contentHeight;

  static {
    short[] sequence = new short[5];
    sequence[1] = 1;
    sequence[2] = 2;
    sequence[3] = 3;
    sequence[4] = 4;
    topY = 14;
    scrollable = false;
    optionCount = 0;
    textX = 0;
    textTop = 0;
    wrapWidth = 0;
    textHeight = 0;
    scrollOffset = 0;
    linesPerPage = 0;
    scrollDir = -1;
    margin = 10;
    itemSpacing = 6;
    itemHeight = 9 + 2 * margin;
    cursor = 0;
    slideOffset = 240;
    subCursor = 0;
    contentHeight = 0;
  }

  public GameScreen2() {}

  public static void paintScreen(final Graphics g) {
    try {
      if (slideOffset > 0) {
        slideOffset -= 8;
      } else {
        slideOffset = 0;
      }
      switch (screenState) {
        case 0:
          if (Mid.extraMenu.equals("on") || Mid.extraMenu.equals("ON")) {
            g.drawImage(ImageCache.playButtonImages[0], slideOffset + 10,
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            g.drawImage(ImageCache.settingsButtonImages[0],
                (slideOffset + 10 + 5) + ImageCache.playButtonImages[0].getWidth(),
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            g.drawImage(ImageCache.helpButtonImages[0],
                (slideOffset + 10 + 10) + 2 * ImageCache.playButtonImages[0].getWidth(),
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            g.drawImage(ImageCache.infoButtonImages[0],
                (slideOffset + 10 + 15) + 3 * ImageCache.playButtonImages[0].getWidth(),
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            g.drawImage(ImageCache.controlsButtonImages[0],
                (slideOffset + 10 + 20) + 4 * ImageCache.playButtonImages[0].getWidth(),
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            if (slideOffset == 0) {
              switch (cursor) {
                case 0:
                  g.drawImage(ImageCache.playButtonImages[1], slideOffset + 10,
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
                case 1:
                  g.drawImage(ImageCache.settingsButtonImages[1],
                      (slideOffset + 10 + 5) + ImageCache.playButtonImages[0].getWidth(),
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
                case 2:
                  g.drawImage(ImageCache.helpButtonImages[1],
                      (slideOffset + 10 + 10) + 2 * ImageCache.playButtonImages[0].getWidth(),
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
                case 3:
                  g.drawImage(ImageCache.infoButtonImages[1],
                      (slideOffset + 10 + 15) + 3 * ImageCache.playButtonImages[0].getWidth(),
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
                case 4:
                  g.drawImage(ImageCache.controlsButtonImages[1],
                      (slideOffset + 10 + 20) + 4 * ImageCache.playButtonImages[0].getWidth(),
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
              }
            }
          } else {
            g.drawImage(ImageCache.playButtonImages[0], slideOffset + 30,
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            g.drawImage(ImageCache.settingsButtonImages[0],
                (slideOffset + 30 + 5) + ImageCache.playButtonImages[0].getWidth(),
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            g.drawImage(ImageCache.helpButtonImages[0],
                (slideOffset + 30 + 10) + 2 * ImageCache.playButtonImages[0].getWidth(),
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            g.drawImage(ImageCache.infoButtonImages[0],
                (slideOffset + 30 + 15) + 3 * ImageCache.playButtonImages[0].getWidth(),
                GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
            if (slideOffset == 0) {
              switch (cursor) {
                case 0:
                  g.drawImage(ImageCache.playButtonImages[1], slideOffset + 30,
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
                case 1:
                  g.drawImage(ImageCache.settingsButtonImages[1],
                      (slideOffset + 30 + 5) + ImageCache.playButtonImages[0].getWidth(),
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
                case 2:
                  g.drawImage(ImageCache.helpButtonImages[1],
                      (slideOffset + 30 + 10) + 2 * ImageCache.playButtonImages[0].getWidth(),
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
                case 3:
                  g.drawImage(ImageCache.infoButtonImages[1],
                      (slideOffset + 30 + 15) + 3 * ImageCache.playButtonImages[0].getWidth(),
                      GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                  break;
              }
            }
          }
          break;
        case 1:
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          g.drawImage(ImageCache.menuPanelImage, 0, GameCanvas.bottomY, 0);
          g.drawImage(ImageCache.soundButtonImages[0], 75 + slideOffset,
              GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          g.drawImage(ImageCache.sfxButtonImages[0], (80 + slideOffset) + ImageCache.playButtonImages[0].getWidth() +
              slideOffset, GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          if (slideOffset == 0) {
            switch (cursor) {
              case 0:
                g.drawImage(ImageCache.soundButtonImages[1], 75 + slideOffset,
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
              case 1:
                g.drawImage(ImageCache.sfxButtonImages[1], (80 + slideOffset) +
                        ImageCache.playButtonImages[0].getWidth() + slideOffset,
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
            }
          }
          break;
        case 2:
          g.drawImage(ImageCache.langButtonImages[0], slideOffset + 55,
              GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          if (GameCanvas.soundOff) {
            g.drawImage(ImageCache.sfxButtonImages[0], (slideOffset + 55 + 5) +
                ImageCache.playButtonImages[0].getWidth(), GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          } else {
            g.drawImage(ImageCache.soundButtonImages[0], (slideOffset + 55 + 5) +
                ImageCache.playButtonImages[0].getWidth(), GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          }
          g.drawImage(ImageCache.backButtonImages[0], (slideOffset + 55 + 10) + 2 *
              ImageCache.playButtonImages[0].getWidth(), GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          if (slideOffset == 0) {
            switch (cursor) {
              case 0:
                g.drawImage(ImageCache.langButtonImages[1], slideOffset + 55,
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
              case 1:
                if (GameCanvas.soundOff) {
                  g.drawImage(ImageCache.sfxButtonImages[1], (slideOffset + 55 + 5) +
                          ImageCache.playButtonImages[0].getWidth(), GameCanvas.bottomY +
                      ImageCache.menuPanelImage.getHeight() / 8,
                      0);
                } else {
                  g.drawImage(ImageCache.soundButtonImages[1], (slideOffset + 55 + 5) +
                          ImageCache.playButtonImages[0].getWidth(), GameCanvas.bottomY +
                      ImageCache.menuPanelImage.getHeight() / 8,
                      0);
                }
                break;
              case 2:
                g.drawImage(ImageCache.backButtonImages[1], (slideOffset + 55 + 10) +
                        2 * ImageCache.playButtonImages[0].getWidth(), GameCanvas.bottomY +
                    ImageCache.menuPanelImage.getHeight() / 8,
                    0);
                break;
            }
          }
          break;
        case 3:
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          g.drawImage(ImageCache.mediumPanelImage, 120 - ImageCache.mediumPanelImage.getWidth() / 2,
              topY, 0);
          paintText(g, GameCanvas.texts[15].toCharArray());
          try {
            GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[44], textX,
                (topY + GameCanvas.bigFont.lineHeight), wrapWidth, textHeight, 1);
          } catch (Exception e) {
            System.out.println("Exception : " + e);
          }
          if (scrollOffset > 0) {
            g.drawImage(ImageCache.arrowImages[0], 120 - ImageCache.arrowImages[0].getWidth() + 10, 50, 0);
          }
          if (scrollOffset < (pageRows.length - linesPerPage) *
              (GameCanvas.smallFont.lineHeight + GameCanvas.smallFont.lineSpacing)
              - (GameCanvas.smallFont.lineHeight + GameCanvas.smallFont.lineSpacing)) {
            g.drawImage(ImageCache.arrowImages[1],
                120 - ImageCache.arrowImages[1].getWidth() + 10,
                ImageCache.mediumPanelImage.getHeight() - ImageCache.arrowImages[1].getHeight() / 2, 0);
          }
          paintCorners(g, 1);
          break;
        case 4:
          g.drawImage(ImageCache.menuPanelImage, 0, GameCanvas.bottomY, 0);
          g.drawImage(ImageCache.instructionButtonImages[0], 75 + slideOffset,
              GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          g.drawImage(ImageCache.cartButtonImages[0], (80 + slideOffset) + ImageCache.playButtonImages[0].getWidth() +
              slideOffset, GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          if (slideOffset == 0) {
            switch (cursor) {
              case 0:
                g.drawImage(ImageCache.instructionButtonImages[1], 75 + slideOffset,
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
              case 1:
                g.drawImage(ImageCache.cartButtonImages[1], (80 + slideOffset) +
                        ImageCache.playButtonImages[0].getWidth() + slideOffset, GameCanvas.bottomY +
                    ImageCache.menuPanelImage.getHeight() / 8,
                    0);
                break;
            }
          }
          break;
        case 5:
          if (!GameCanvas.skipIntro) {
            g.drawImage(ImageCache.bgImage2, 0, 0, 0);
            g.drawImage(ImageCache.menuPanelImage, 0, GameCanvas.bottomY, 0);
          }
          g.drawImage(ImageCache.langUnselectedImages[0], slideOffset + 10,
              GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          g.drawImage(ImageCache.langUnselectedImages[1],
              (slideOffset + 10 + 5) + ImageCache.playButtonImages[0].getWidth(),
              GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          g.drawImage(ImageCache.langUnselectedImages[2],
              (slideOffset + 10 + 10) + 2 * ImageCache.playButtonImages[0].getWidth(),
              GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          g.drawImage(ImageCache.langUnselectedImages[3],
              (slideOffset + 10 + 15) + 3 * ImageCache.playButtonImages[0].getWidth(),
              GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          g.drawImage(ImageCache.langUnselectedImages[4],
              (slideOffset + 10 + 20) + 4 * ImageCache.playButtonImages[0].getWidth(),
              GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
          if (slideOffset == 0) {
            switch (subCursor) {
              case 0:
                g.drawImage(ImageCache.langSelectedImages[0], slideOffset + 10,
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
              case 1:
                g.drawImage(ImageCache.langSelectedImages[1],
                    (slideOffset + 10 + 5) + ImageCache.playButtonImages[0].getWidth(),
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
              case 2:
                g.drawImage(ImageCache.langSelectedImages[2],
                    (slideOffset + 10 + 10) + 2 * ImageCache.playButtonImages[0].getWidth(),
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
              case 3:
                g.drawImage(ImageCache.langSelectedImages[3],
                    (slideOffset + 10 + 15) + 3 * ImageCache.playButtonImages[0].getWidth(),
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
              case 4:
                g.drawImage(ImageCache.langSelectedImages[4],
                    (slideOffset + 10 + 20) + 4 * ImageCache.playButtonImages[0].getWidth(),
                    GameCanvas.bottomY + ImageCache.menuPanelImage.getHeight() / 8, 0);
                break;
            }
          }
          break;
        case 7: {
          if (GameCanvas.gameScreen != null) {
            GameCanvas.gameScreen.paint(g);
          }
          int selection = cursor;
          int px = -g.getTranslateX();
          int py = -g.getTranslateY();
          ImageCache.loadPauseImages();
          ImageCache.loadStarImages();
          ImageCache.loadTimerHudImages();
          int btnSpacing = itemSpacing;
          g.drawImage(ImageCache.pausePanelImage, px + 120 - ImageCache.pausePanelImage.getWidth() / 2,
              py + 160 - ImageCache.pausePanelImage.getHeight() / 2, 0);
          GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[10], px + textX,
              (py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + GameCanvas.bigFont.lineHeight),
              wrapWidth, textHeight, 1);
          g.drawImage(ImageCache.playButtonImages[0], px + btnSpacing * 5,
              py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                  ImageCache.playButtonImages[0].getHeight() - ImageCache.playButtonImages[0].getHeight() / 3,
              0);
          g.drawImage(ImageCache.restartButtonImages[0],
              px + btnSpacing * 6 + ImageCache.restartButtonImages[0].getWidth(),
              py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                  ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 3,
              0);
          if (GameCanvas.soundOff) {
            g.drawImage(ImageCache.sfxButtonImages[0],
                px + btnSpacing * 7 + 2 * ImageCache.sfxButtonImages[0].getWidth(),
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                    ImageCache.sfxButtonImages[0].getHeight() - ImageCache.sfxButtonImages[0].getHeight() / 3,
                0);
          } else {
            g.drawImage(ImageCache.soundButtonImages[0],
                px + btnSpacing * 7 + 2 * ImageCache.soundButtonImages[0].getWidth(),
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                    ImageCache.soundButtonImages[0].getHeight() - ImageCache.soundButtonImages[0].getHeight() / 3,
                0);
          }
          g.drawImage(ImageCache.mainMenuButtonImages[0], px + btnSpacing * 8 +
                  3 * ImageCache.mainMenuButtonImages[0].getWidth(),
              py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                  ImageCache.mainMenuButtonImages[0].getHeight() - ImageCache.mainMenuButtonImages[0].getHeight() / 3,
              0);
          switch (selection) {
            case 0:
              g.drawImage(ImageCache.playButtonImages[1], px + btnSpacing * 5,
                  py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                      ImageCache.playButtonImages[1].getHeight() - ImageCache.playButtonImages[1].getHeight() / 3,
                  0);
              break;
            case 1:
              g.drawImage(ImageCache.restartButtonImages[1],
                  px + btnSpacing * 6 + ImageCache.restartButtonImages[1].getWidth(),
                  py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                      ImageCache.restartButtonImages[1].getHeight() - ImageCache.restartButtonImages[1].getHeight() / 3,
                  0);
              break;
            case 2:
              if (GameCanvas.soundOff) {
                g.drawImage(ImageCache.sfxButtonImages[1],
                    px + btnSpacing * 7 + 2 * ImageCache.sfxButtonImages[1].getWidth(),
                    py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                        ImageCache.sfxButtonImages[1].getHeight() - ImageCache.sfxButtonImages[1].getHeight() / 3,
                    0);
              } else {
                g.drawImage(ImageCache.soundButtonImages[1],
                    px + btnSpacing * 7 + 2 * ImageCache.soundButtonImages[1].getWidth(),
                    py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                        ImageCache.soundButtonImages[1].getHeight() - ImageCache.soundButtonImages[1].getHeight() / 3,
                    0);
              }
              break;
            case 3:
              g.drawImage(ImageCache.mainMenuButtonImages[1], px + btnSpacing * 8 +
                      3 * ImageCache.mainMenuButtonImages[1].getWidth(),
                  py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + ImageCache.pausePanelImage.getHeight() -
                      ImageCache.mainMenuButtonImages[1].getHeight() -
                      ImageCache.mainMenuButtonImages[1].getHeight() / 3,
                  0);
              break;
          }
          if (ImageCache.levelCodes[GameCanvas.currentLevel].charAt(1) == '1') {
            g.drawImage(ImageCache.starGold, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + (ImageCache.starGold.getWidth() / 2) + 15,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 4), 0);
          } else {
            g.drawImage(ImageCache.starEmpty, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + (ImageCache.starGold.getWidth() / 2) + 15,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 4), 0);
          }
          if (ImageCache.levelCodes[GameCanvas.currentLevel].charAt(2) == '1') {
            g.drawImage(ImageCache.starGold, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + ((3 * ImageCache.starGold.getWidth()) / 2) + 21,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 4), 0);
          } else {
            g.drawImage(ImageCache.starEmpty, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + ((3 * ImageCache.starGold.getWidth()) / 2) + 21,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 4), 0);
          }
          if (ImageCache.levelCodes[GameCanvas.currentLevel].charAt(3) == '1') {
            g.drawImage(ImageCache.starGold, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + ((5 * ImageCache.starGold.getWidth()) / 2) + 27,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 4), 0);
          } else {
            g.drawImage(ImageCache.starEmpty, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + ((5 * ImageCache.starGold.getWidth()) / 2) + 27,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 4), 0);
          }
          if (GameScreen.winConditions[0] == 0) {
            g.drawImage(ImageCache.briefcaseIcon, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + ImageCache.starGold.getWidth() + 10,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 2) + 8, 0);
          }
          if (GameScreen.winConditions[0] == 4) {
            g.drawImage(ImageCache.heartCaseIcon, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + ImageCache.starGold.getWidth() + 7,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 2) + 7, 0);
          }
          if (GameScreen.winConditions[0] == 3) {
            g.drawImage(ImageCache.briefcaseIcon, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + ImageCache.starGold.getWidth() + 8,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 2) + 6, 0);
          }
          if (GameScreen.winConditions[0] == 5) {
            g.drawImage(ImageCache.bomerTileIcon, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + ImageCache.starGold.getWidth() + 8,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 2) + 7, 0);
          }
          if (GameScreen.winConditions[1] == 1) {
            g.drawImage(ImageCache.movesachIcon, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + (2 * ImageCache.starGold.getWidth()) + 11,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 2) + 8, 0);
            GameCanvas.bigFont.drawTextBox(g, "<" + LevelData.maxSteps[GameCanvas.currentLevel],
                (px + 120 - ImageCache.pausePanelImage.getWidth() / 2) - 5,
                (py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2)) - 5,
                wrapWidth, textHeight, 3);
          }
          if (GameScreen.winConditions[2] == 4) {
            g.drawImage(ImageCache.heartCaseIcon, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + (3 * ImageCache.starGold.getWidth()) + 19,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 2) + 7, 0);
          }
          if (GameScreen.winConditions[2] == 2) {
            g.drawImage(ImageCache.collectablesIcon, px + 120 - ImageCache.pausePanelImage.getWidth() /
                    2 + (3 * ImageCache.starGold.getWidth()) + 22,
                py + 160 - ImageCache.pausePanelImage.getHeight() / 2 + (ImageCache.starGold.getHeight() / 2) +
                    (ImageCache.starGold.getHeight() / 2) + 6, 0);
          }
          break;
        }
        case 8:
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          g.drawImage(ImageCache.mediumPanelImage, 120 - ImageCache.mediumPanelImage.getWidth() / 2,
              topY, 0);
          GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[2], textX,
              (topY + GameCanvas.bigFont.lineHeight), wrapWidth, textHeight, 1);
          paintText(g, GameCanvas.texts[13].toCharArray());
          paintCorners(g, 2);
          break;
        case 9:
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          g.drawImage(ImageCache.smallPanelImage,
              120 - ImageCache.smallPanelImage.getWidth() / 2,
              160 - ImageCache.smallPanelImage.getHeight() / 2, 0);
          GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[41], textX,
              160 - ImageCache.smallPanelImage.getHeight() + 10, wrapWidth, textHeight, 3);
          paintText(g, GameCanvas.texts[33].toCharArray());
          paintCorners(g, 2);
          break;
        case 10:
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          if (ImageCache.smallPanelImage == null) {
            ImageLoader.freeMemory();
            ImageCache.smallPanelImage = ImageLoader.loadImage("small_panel.png");
          }
          g.drawImage(ImageCache.smallPanelImage,
              120 - ImageCache.smallPanelImage.getWidth() / 2,
              160 - ImageCache.smallPanelImage.getHeight() / 2, 0);
          GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[11], textX,
              160 - ImageCache.smallPanelImage.getHeight() + 10, wrapWidth, textHeight, 3);
          paintText(g, GameCanvas.texts[14].toCharArray());
          paintCorners(g, 2);
          break;
        case 11:
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          if (ImageCache.smallPanelImage == null) {
            ImageLoader.freeMemory();
            ImageCache.smallPanelImage = ImageLoader.loadImage("small_panel.png");
          }
          g.drawImage(ImageCache.smallPanelImage,
              120 - ImageCache.smallPanelImage.getWidth() / 2,
              160 - ImageCache.smallPanelImage.getHeight() / 2, 0);
          GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[12], textX,
              160 - ImageCache.smallPanelImage.getHeight() + 10, wrapWidth, textHeight, 3);
          paintText(g, GameCanvas.texts[34].toCharArray());
          paintCorners(g, 2);
          break;
        case 14:
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          if (ImageCache.smallPanelImage == null) {
            ImageLoader.freeMemory();
            ImageCache.smallPanelImage = ImageLoader.loadImage("small_panel.png");
          }
          g.drawImage(ImageCache.smallPanelImage,
              120 - ImageCache.smallPanelImage.getWidth() / 2,
              160 - ImageCache.smallPanelImage.getHeight() / 2, 0);
          GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[5].toCharArray(), textX,
              160 - ImageCache.smallPanelImage.getHeight() + 10, wrapWidth, textHeight, 3);
          paintText(g, GameCanvas.texts[17].toCharArray());
          paintCorners(g, 2);
          break;
        case 16:
          ImageCache.loadGameplayTiles();
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          g.drawImage(ImageCache.mediumPanelImage, 120 - ImageCache.mediumPanelImage.getWidth() / 2,
              topY, 0);
          GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[8], textX,
              (topY + GameCanvas.bigFont.lineHeight), wrapWidth, textHeight, 1);
          if (scrollOffset > 0) {
            g.drawImage(ImageCache.arrowImages[0],
                120 - ImageCache.arrowImages[0].getWidth() + 10, 50, 0);
          }
          if (scrollOffset < contentHeight - (linesPerPage * GameCanvas.smallFont.lineHeight)) {
            g.drawImage(ImageCache.arrowImages[1],
                120 - ImageCache.arrowImages[1].getWidth() + 10,
                ImageCache.mediumPanelImage.getHeight(), 0);
          }
          paintCorners(g, 1);
          g.setClip(0, 70, 240, 180);
          paintText(g, GameCanvas.texts[16].toCharArray());
          break;
        case 17:
          g.drawImage(ImageCache.bgImage2, 0, 0, 0);
          g.drawImage(ImageCache.mediumPanelImage, 120 - ImageCache.mediumPanelImage.getWidth() / 2,
              topY, 0);
          GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[9], textX,
              (topY + GameCanvas.bigFont.lineHeight), wrapWidth, textHeight, 1);
          paintText(g, GameCanvas.texts[94].toCharArray());
          paintCorners(g, 1);
          break;
      }
      switch (screenState) {
        case 0:
          paintCorners(g, 4);
          return;
        case 1:
        case 5:
        case 6:
          return;
        case 2:
          paintCorners(g, 1);
          return;
        case 4:
          paintCorners(g, 1);
          // falls through
        case 3:
          paintCorners(g, 1);
          break;
        case 12:
          break;
        default:
          return;
      }
      paintCorners(g, 1);
    } catch (Exception ex) {
    }
  }

  public static void keyPressed(final char c) {
    switch (c) {
      case '\0':
      case '\u0002':
      case '5':
        if (slideOffset != 0 && screenState != 7) {
          return;
        }
        if (screenState == 10) {
          if (c == '\u0002' || c == '5') {
            return;
          }
          GameCanvas.suspended = false;
          GameCanvas.setupLevel(GameCanvas.currentLevel);
          setPage(GameCanvas.texts[LevelSelect.textKey].toCharArray());
          measureContentSimple(splitLines(GameCanvas.texts[LevelSelect.textKey].toCharArray()));
          GameState.state = 5;
          cursor = 0;
          if (GameCanvas.gameScreen != null) {
            GameCanvas.gameScreen.leaveLevel(true);
            GameCanvas.gameScreen = null;
          }
          break;
        }
        if (screenState == 11) {
          if (c == '\u0002' || c == '5') {
            return;
          }
          GameCanvas.resetGame();
          break;
        }
        switch (screenState) {
          case 0:
            if (Mid.extraMenu.equals("on") || Mid.extraMenu.equals("ON")) {
              switch (cursor) {
                case 0:
                  GameState.state = 3;
                  slideOffset = 240;
                  ImageCache.loadThemeLayout();
                  GameCanvas.countStars();
                  break;
                case 1:
                  cursor = 0;
                  slideOffset = 240;
                  screenState = 2;
                  break;
                case 2:
                  cursor = 0;
                  slideOffset = 240;
                  screenState = 4;
                  break;
                case 3:
                  setPage(GameCanvas.texts[15].toCharArray());
                  screenState = 3;
                  break;
                case 4:
                  setPage(GameCanvas.texts[13].toCharArray());
                  screenState = 8;
                  break;
              }
            } else {
              switch (cursor) {
                case 0:
                  GameState.state = 3;
                  ImageCache.loadThemeLayout();
                  GameCanvas.countStars();
                  break;
                case 1:
                  cursor = 0;
                  slideOffset = 240;
                  screenState = 2;
                  break;
                case 2:
                  setPage(GameCanvas.texts[16].toCharArray());
                  cursor = 0;
                  screenState = 4;
                  break;
                case 3:
                  setPage(GameCanvas.texts[15].toCharArray());
                  screenState = 3;
                  break;
              }
            }
            break;
          case 1:
            if (cursor == 0) {
              GameCanvas.soundOff = false;
              cursor = 0;
              SoundManager.getInstance().play((byte) 0);
            } else {
              GameCanvas.soundOff = true;
              cursor = 0;
            }
            GameState.state = 1;
            break;
          case 2:
            switch (cursor) {
              case 0:
                cursor = 0;
                subCursor = Mid.language;
                slideOffset = 240;
                screenState = 5;
                break;
              case 1:
                if (GameCanvas.soundOff) {
                  GameCanvas.soundOff = false;
                  SoundManager.getInstance().play((byte) 0);
                } else {
                  SoundManager.getInstance().stop();
                  GameCanvas.soundOff = true;
                }
                break;
              case 2:
                setPage(GameCanvas.texts[33].toCharArray());
                screenState = 9;
                break;
            }
            break;
          case 4:
            switch (cursor) {
              case 0:
                setPage(GameCanvas.texts[16].toCharArray());
                ImageCache.loadGameplayTiles();
                String[] lines1 = splitLines(GameCanvas.texts[16].toCharArray());
                contentHeight = 0;
                Image img = null;
                int count = lines1.length;
                for (int j1 = 0; j1 < count; ++j1) {
                  if (lines1[j1] != null && lines1[j1].length() > 0) {
                    if (lines1[j1].charAt(0) != '~' && lines1[j1].charAt(0) != '#' && lines1[j1].charAt(0) != '%') {
                      contentHeight += (countWrappedLines(lines1[j1]) + 1) * (GameCanvas.smallFont.lineHeight + 10);
                    } else {
                      // '~', '#' and '%' lines embed an image chosen by the number after the marker
                      int index = Integer.parseInt(lines1[j1].substring(1, lines1[j1].length()));
                      switch (lines1[j1].charAt(0)) {
                        case '#':
                          switch (index) {
                            case 1:
                              img = ImageCache.woodHeapTile;
                              break;
                            case 2:
                              img = ImageCache.heavySwitchOffTile;
                              break;
                            case 3:
                              img = ImageCache.normalSwitchOffTile;
                              break;
                            case 4:
                              img = ImageCache.tutorialImages[5];
                              break;
                            case 5:
                              img = ImageCache.escalatorIcon;
                              break;
                            case 6:
                              img = ImageCache.laserBlockIcon;
                              break;
                            case 7:
                              img = ImageCache.sawBladeIcon;
                              break;
                            case 8:
                              img = ImageCache.grassSpikeIcon;
                              break;
                            case 9:
                              img = ImageCache.medalbladeRodIcon;
                              break;
                          }
                          break;
                        case '%':
                          switch (index) {
                            case 1:
                              img = ImageCache.woodenspikeRodIcon;
                              break;
                            case 2:
                              img = ImageCache.bulletfireWeaponIcon;
                              break;
                            case 3:
                              img = ImageCache.checkpointTile;
                              break;
                            case 4:
                              img = ImageCache.zoomLeftSoftkey;
                              break;
                            case 5:
                              img = ImageCache.starGold;
                              break;
                            case 6:
                              img = ImageCache.starGold;
                              break;
                            case 7:
                              img = ImageCache.starGold;
                              break;
                            case 8:
                              img = ImageCache.starGold;
                              break;
                            case 9:
                              img = ImageCache.starGold;
                              break;
                          }
                          break;
                        case '~':
                          switch (index) {
                            case 1:
                              img = ImageCache.grassTile;
                              break;
                            case 2:
                              img = ImageCache.briefcaseTile;
                              break;
                            case 3:
                              img = ImageCache.tutorialImages[2];
                              break;
                            case 4:
                              img = ImageCache.normalSwitchOnTile;
                              break;
                            case 5:
                              img = ImageCache.cartridgeCollectableIcon;
                              break;
                            case 6:
                              img = ImageCache.flippingTile;
                              break;
                            case 7:
                              img = ImageCache.floatingTile1;
                              break;
                            case 8:
                              img = ImageCache.floatingTile;
                              break;
                            case 9:
                              img = ImageCache.bomerTile;
                              break;
                            case 10:
                              img = ImageCache.heavySwitchOffTile;
                              break;
                          }
                          break;
                      }
                      if (img != null) {
                        contentHeight += img.getHeight() + 10;
                        img = null;
                      }
                    }
                  } else if (lines1[j1] == null) {
                    contentHeight += GameCanvas.smallFont.lineHeight + 10;
                  }
                }
                screenState = 16;
                break;
              case 1:
                setPage(GameCanvas.texts[16].toCharArray());
                screenState = 17;
                break;
            }
            break;
          case 5:
            GameCanvas.loadLanguage(subCursor, true);
            if (!GameCanvas.skipIntro) {
              GameCanvas.skipIntro = false;
              cursor = 0;
              slideOffset = 240;
              screenState = 1;
              GameCanvas.skipIntro = true;
              SoundPlayer.save();
            } else {
              cursor = 0;
              slideOffset = 240;
              screenState = 2;
            }
            break;
          case 7:
            if (c == '\0') {
              return;
            }
            int selection = cursor;
            switch (selection) {
              case 0:
                GameCanvas.gameScreen.startRenderingThread();
                GameCanvas.suspended = false;
                GameCanvas.leftKeyHeld = false;
                GameCanvas.rightKeyHeld = false;
                GameCanvas.fireKeyHeld = false;
                GameState.state = 6;
                SoundManager.getInstance().stop();
                SoundManager.getInstance().play((byte) 1);
                break;
              case 1:
                screenState = 10;
                setPage(GameCanvas.texts[14].toCharArray());
                break;
              case 2:
                SoundManager.getInstance().stop();
                if (GameCanvas.soundOff) {
                  GameCanvas.soundOff = false;
                } else {
                  GameCanvas.soundOff = true;
                }
                break;
              case 3:
                screenState = 11;
                setPage(GameCanvas.texts[34].toCharArray());
                break;
            }
            break;
          case 8:
            if (c == '\u0002' || c == '5') {
              return;
            }
            GameCanvas.running = false;
            Mid.instance.openExtra();
            break;
          case 9:
            if (c == '\u0002' || c == '5') {
              return;
            }
            cursor = 1;
            slideOffset = 240;
            GameCanvas.world = 0;
            GameCanvas.currentLevel = 0;
            GameCanvas.starCount_ = 0;
            GameCanvas.introSeen = false;
            GameCanvas.introPage = 0;
            if (GameCanvas.gameScreen != null) {
              GameCanvas.gameScreen.leaveLevel(true);
              GameCanvas.gameScreen = null;
            }
            for (int ai = 0; ai < GameCanvas.worldVisited.length; ++ai) {
              GameCanvas.worldVisited[ai] = 0;
            }
            for (int ui = 0; ui < GameCanvas.worldCount; ++ui) {
              GameCanvas.worldUnlocked[ui] = 0;
            }
            ImageCache.initLevelCodes();
            SoundPlayer.save();
            screenState = 0;
            break;
          case 14:
            if (c == '\u0002' || c == '5') {
              return;
            }
            Mid.instance.exit();
            break;
        }
        break;
      case '\u0001':
        if (slideOffset != 0) {
          return;
        }
        if (screenState == 10 || screenState == 11) {
          switch (screenState) {
            case 10:
              cursor = 1;
              break;
            case 11:
              cursor = 3;
              break;
          }
          screenState = 7;
          break;
        }
        if (screenState == 13) {
          cursor = 0;
          GameState.state = 2;
          break;
        }
        switch (screenState) {
          case 0:
            setPage(GameCanvas.texts[17].toCharArray());
            screenState = 14;
            break;
          case 2:
            cursor = 1;
            slideOffset = 240;
            screenState = 0;
            break;
          case 3:
            cursor = 3;
            slideOffset = 240;
            scrollOffset = 0;
            scrollDir = -1;
            screenState = 0;
            break;
          case 4:
            cursor = 2;
            slideOffset = 240;
            scrollDir = -1;
            scrollOffset = 0;
            screenState = 0;
            break;
          case 8:
            cursor = 4;
            slideOffset = 240;
            screenState = 0;
            break;
          case 9:
            cursor = 0;
            slideOffset = 240;
            screenState = 2;
            break;
          case 14:
            cursor = 0;
            slideOffset = 240;
            scrollDir = -1;
            screenState = 0;
            break;
          case 16:
            cursor = 0;
            slideOffset = 240;
            screenState = 4;
            break;
          case 17:
            cursor = 0;
            slideOffset = 240;
            screenState = 4;
            break;
        }
        break;
      case '\u0003':
      case '4':
        if (cursor > 0 && slideOffset == 0) {
          --cursor;
        }
        if (subCursor > 0 && slideOffset == 0 && screenState == 5) {
          --subCursor;
        }
        break;
      case '\u0004':
      case '6':
        switch (screenState) {
          case 0:
            if (Mid.extraMenu.equals("on") || Mid.extraMenu.equals("ON")) {
              optionCount = 4;
            } else {
              optionCount = 3;
            }
            break;
          case 1:
            optionCount = 1;
            break;
          case 2:
            optionCount = 2;
            break;
          case 4:
            optionCount = 1;
            break;
          case 5:
            optionCount = 4;
            break;
          case 7:
            optionCount = 3;
            if (cursor < optionCount) {
              ++cursor;
            }
            break;
        }
        if (cursor < optionCount && slideOffset == 0 && screenState != 7) {
          ++cursor;
        }
        if (subCursor < optionCount && slideOffset == 0 && screenState == 5) {
          ++subCursor;
        }
        break;
      case '\u0005':
      case '2':
        switch (screenState) {
          case 1:
          case 3:
          case 4:
          case 5:
          case 16:
          case 17:
            if (scrollable) {
              scrollDir = 1;
            }
            break;
        }
        break;
      case '\u0006':
      case '8':
        switch (screenState) {
          case 1:
          case 3:
          case 4:
          case 5:
          case 16:
          case 17:
            if (scrollable) {
              scrollDir = 2;
            }
            break;
        }
        break;
    }
    if (screenState == 0 && GameCanvas.gameScreen != null) {
      GameCanvas.gameScreen.leaveLevel(true);
      GameCanvas.gameScreen = null;
    }
  }

  public static void keyReleased(final char c) {
    switch (c) {
      case '\u0005':
      case '2':
        switch (screenState) {
          case 1:
          case 3:
          case 4:
          case 5:
          case 16:
          case 17:
            if (scrollable) {
              scrollDir = -1;
            }
            break;
        }
        break;
      case '\u0006':
      case '8':
        switch (screenState) {
          case 3:
          case 4:
          case 16:
          case 17:
            if (scrollable) {
              scrollDir = -1;
            }
            break;
        }
        break;
    }
  }

  public static void paintPage(Graphics g, char[] text) {
    g.drawImage(ImageCache.bgImage2, 0, 0, 0);
    ImageCache.loadInstructionImages();
    g.drawImage(ImageCache.mediumPanelImage, 120 - ImageCache.mediumPanelImage.getWidth() / 2,
        topY, 0);
    GameCanvas.bigFont.drawTextBox(g, GameCanvas.texts[8], textX,
        (topY + GameCanvas.bigFont.lineHeight), wrapWidth, textHeight, 1);
    if (scrollOffset > 0) {
      g.drawImage(ImageCache.arrowImages[0], 120 - ImageCache.arrowImages[0].getWidth() + 10, 50, 0);
    }
    if (scrollOffset < (contentHeight - (linesPerPage * GameCanvas.smallFont.lineHeight))) {
      g.drawImage(ImageCache.arrowImages[1],
          120 - ImageCache.arrowImages[1].getWidth() + 10,
          ImageCache.mediumPanelImage.getHeight(), 0);
    }
    paintCorners(g, 0);
    g.setClip(0, 60, 240, 180);
    paintText(g, text);
  }

  public static void paintCorners(final Graphics g, final int requestedType) {
    switch (requestedType) {
      case 0:
        g.drawImage(ImageCache.yesButton, 0, 320 - ImageCache.yesButton.getHeight(), 0);
        break;
      case 1:
        g.drawImage(ImageCache.backButton, 240 - ImageCache.backButton.getWidth(),
            320 - ImageCache.backButton.getHeight(), 0);
        break;
      case 2:
        g.drawImage(ImageCache.yesButton, 0, 320 - ImageCache.yesButton.getHeight(), 0);
        g.drawImage(ImageCache.backButton, 240 - ImageCache.backButton.getWidth(),
            320 - ImageCache.backButton.getHeight(), 0);
        break;
      case 3: {
        int px = -g.getTranslateX();
        int py = -g.getTranslateY();
        g.drawImage(ImageCache.pauseSoftkey, px + 240 - ImageCache.pauseSoftkey.getWidth(),
            py + 320 - ImageCache.pauseSoftkey.getHeight(), 0);
        break;
      }
      case 4:
        g.drawImage(ImageCache.crossButton, 240 - ImageCache.crossButton.getWidth(),
            320 - ImageCache.crossButton.getHeight(), 0);
        break;
      case 5:
        g.drawImage(ImageCache.yesButton, 0, 320 - ImageCache.yesButton.getHeight(), 0);
        g.drawImage(ImageCache.crossButton, 240 - ImageCache.crossButton.getWidth(),
            320 - ImageCache.crossButton.getHeight(), 0);
        break;
      case 6: {
        int translateX = -g.getTranslateX();
        int translateY = -g.getTranslateY();
        g.drawImage(ImageCache.zoomLeftSoftkey, translateX, translateY + 320 - ImageCache.yesButton.getHeight(),
            0);
        break;
      }
    }
  }

  public static void paintScrollArrows(Graphics g) {
    if (scrollOffset > 0) {
      g.drawImage(ImageCache.arrowImages[0], 120 - ImageCache.arrowImages[0].getWidth() + 10, 50, 0);
    }
    if (scrollOffset < contentHeight - linesPerPage * GameCanvas.smallFont.lineHeight) {
      g.drawImage(ImageCache.arrowImages[1], 120 - ImageCache.arrowImages[1].getWidth() + 10,
          ImageCache.mediumPanelImage.getHeight(), 0);
    }
  }

  public static void setPage(final char[] text) {
    try {
      textX = 10;
      textTop = 70;
      wrapWidth = 240 - 20;
      textHeight = 320 - textTop * 2;
      linesPerPage = textHeight / (GameCanvas.smallFont.lineHeight + GameCanvas.smallFont.lineSpacing);
      pageRows = GameCanvas.smallFont.wrapLines(text, wrapWidth);
      final int size = pageRows.length * (GameCanvas.smallFont.lineHeight + GameCanvas.smallFont.lineSpacing)
          - GameCanvas.smallFont.lineSpacing;
      scrollOffset = 0;
      scrollable = false;
      if (size <= textHeight) {
        return;
      }
      scrollable = true;
    } catch (Exception e) {
      System.out.println("here in setpage==" + e);
    }
  }

  public static void scrollDown() {
    scrollOffset += 8;
    if (scrollOffset >= (pageRows.length - linesPerPage)
        * (GameCanvas.smallFont.lineHeight + GameCanvas.smallFont.lineSpacing)) {
      scrollOffset -= 8;
    }
  }

  public static void scrollUp() {
    scrollOffset -= 8;

    if (scrollOffset < 0) {
      scrollOffset = 0;
    }
  }

  public static void pageDown() {
    if (scrollOffset < contentHeight - (linesPerPage * GameCanvas.smallFont.lineHeight)) {
      scrollOffset += 10;
    }
  }


  public static void pageUp() {
    scrollOffset -= 10;

    if (scrollOffset < 0) {
      scrollOffset = 0;
    }
  }

  public static void measureContent(final String[] step) {
    contentHeight = 0;
    Image contentMeasureImg = null;
    int n3 = step.length;
    for (int j2 = 0; j2 < n3; ++j2) {
      if (step[j2] != null && step[j2].length() > 0) {
        if (step[j2].charAt(0) != '~' && step[j2].charAt(0) != '#' && step[j2].charAt(0) != '%') {
          contentHeight += (countWrappedLines(step[j2]) + 1) * (GameCanvas.smallFont.lineHeight + 10);
        } else {
          int index2 = Integer.parseInt(step[j2].substring(1, step[j2].length()));
          switch (step[j2].charAt(0)) {
            case '~':
              switch (index2) {
                case 1:
                  contentMeasureImg = ImageCache.tutImages[1];
                  break;
                case 2:
                  contentMeasureImg = ImageCache.zoomLeftSoftkey;
                  break;
                case 3:
                  contentMeasureImg = ImageCache.flippingTile;
                  break;
                case 4:
                  contentMeasureImg = ImageCache.floatingTile;
                  break;
                case 5:
                  contentMeasureImg = ImageCache.bomerTile;
                  break;
                case 6:
                  contentMeasureImg = ImageCache.tutImages[2];
                  break;
                case 7:
                  contentMeasureImg = ImageCache.tutImages[3];
                  break;
              }
              break;
          }
          if (contentMeasureImg != null) {
            contentHeight += contentMeasureImg.getHeight() + 10;
            contentMeasureImg = null;
          }
        }
      } else if (step[j2] == null) {
        contentHeight += GameCanvas.smallFont.lineHeight + 10;
      }
    }
    contentHeight -= 4 * (GameCanvas.smallFont.lineHeight + 10);
  }

  public static void measureContentSimple(final String[] step2) {
    contentHeight = 0;
    int n4 = step2.length;
    for (int j3 = 0; j3 < n4; ++j3) {
      if (step2[j3] != null && step2[j3].length() > 0) {
        if (step2[j3].charAt(0) != '~' && step2[j3].charAt(0) != '#' && step2[j3].charAt(0) != '%') {
          contentHeight += (countWrappedLines(step2[j3]) + 1) * (GameCanvas.smallFont.lineHeight + 10);
        } else if (ImageCache.instructionImage != null) {
          contentHeight += ImageCache.instructionImage.getHeight() + 10;
        }
      } else if (step2[j3] == null) {
        contentHeight += GameCanvas.smallFont.lineHeight + 10;
      }
    }
    contentHeight -= 4 * (GameCanvas.smallFont.lineHeight + 10);
  }

  public static void paintText(final Graphics g, final char[] stringArray) {
    if (GameState.state == 2 && (screenState == 3 || screenState == 4)) {
      int y = textTop - scrollOffset % (GameCanvas.smallFont.lineHeight + GameCanvas.smallFont.lineSpacing);
      int firstRow = scrollOffset / (GameCanvas.smallFont.lineHeight + GameCanvas.smallFont.lineSpacing);
      int endRow = firstRow + linesPerPage + 1;
      if (endRow > pageRows.length) {
        endRow = pageRows.length;
      }
      y += GameCanvas.smallFont.lineHeight;
      int centerX = textX + wrapWidth / 2;
      for (int row = firstRow; row < endRow; row++) {
        if (row >= 0 && pageRows[row][2] != 0) {
          GameCanvas.smallFont.drawRow(g, stringArray, centerX, y, 1, pageRows[row]);
        }
        y += GameCanvas.smallFont.lineSpacing;
        y += GameCanvas.smallFont.lineHeight;
      }
      return;
    }
    if (GameState.state != 5 && GameState.subState != 1) {
      if (GameScreen.showingStory) {
        ImageCache.loadTutorialImages();
        String[] lines3 = splitLines(stringArray);
        int y2 = textTop - scrollOffset;
        Image img3 = null;
        for (int j6 = 0, count3 = lines3.length; j6 < count3; ++j6) {
          int height2 = 0;
          if (lines3[j6] != null && lines3[j6].length() > 0) {
            if (lines3[j6].charAt(0) != '~' && lines3[j6].charAt(0) != '#' && lines3[j6].charAt(0) != '%') {
              y2 = drawWrappedLine(g, lines3[j6], 120, y2, 10);
            } else {
              int index6 = Integer.parseInt(lines3[j6].substring(1, lines3[j6].length()));
              switch (lines3[j6].charAt(0)) {
                case '~':
                  switch (index6) {
                    case 1:
                      img3 = ImageCache.tutImages[1];
                      break;
                    case 2:
                      img3 = ImageCache.zoomLeftSoftkey;
                      break;
                    case 3:
                      img3 = ImageCache.flippingTile;
                      break;
                    case 4:
                      img3 = ImageCache.floatingTile;
                      break;
                    case 5:
                      img3 = ImageCache.bomerTile;
                      break;
                    case 6:
                      img3 = ImageCache.tutImages[2];
                      break;
                    case 7:
                      img3 = ImageCache.tutImages[3];
                      break;
                  }
                  break;
              }
              if (img3 != null) {
                g.drawImage(img3, 120, y2, 17);
                height2 = img3.getHeight() + 10;
              }
            }
          }
          if (height2 == 0) {
            height2 = GameCanvas.smallFont.lineHeight + 10;
          }
          y2 += height2;
        }
        return;
      }
      if (screenState == 17) {
        GameCanvas.smallFont.drawTextBox(g, stringArray, textX, 69, wrapWidth, textHeight, 3);
        return;
      }
      if (screenState == 16) {
        String[] lines4 = splitLines(stringArray);
        int y4 = textTop - scrollOffset;
        Image img4 = null;
        boolean customDrawn = false;
        for (int j7 = 0, count5 = lines4.length; j7 < count5; ++j7) {
          int height3 = 0;
          if (lines4[j7] != null && lines4[j7].length() > 0) {
            if (lines4[j7].charAt(0) != '~' && lines4[j7].charAt(0) != '#' && lines4[j7].charAt(0) != '%') {
              if (y4 <= 0) {
                // Above the visible area: only advance past the wrapped lines
                y4 += countWrappedLines(lines4[j7]) * (GameCanvas.smallFont.lineHeight + 10);
              } else {
                y4 = drawWrappedLine(g, lines4[j7], 120, y4, 10);
              }
            } else {
              int loc = Integer.parseInt(lines4[j7].substring(1, lines4[j7].length()));
              switch (lines4[j7].charAt(0)) {
                case '#':
                  switch (loc) {
                    case 1:
                      g.drawImage(ImageCache.woodHeapTile, 120 - ImageCache.woodHeapTile.getWidth() * 3, y4, 0);
                      g.drawImage(ImageCache.deadMachineTile, 120 - ImageCache.deadMachineTile.getWidth(), y4, 0);
                      g.drawImage(ImageCache.acidCaneTile, 120 + ImageCache.acidCaneTile.getWidth() / 2, y4, 0);
                      g.drawImage(ImageCache.iceHeapTile, 120 + 2 * ImageCache.iceHeapTile.getWidth(), y4, 0);
                      height3 = ImageCache.starGold.getHeight() + 10;
                      customDrawn = true;
                      break;
                    case 2:
                      img4 = ImageCache.heavySwitchOffTile;
                      break;
                    case 3:
                      img4 = ImageCache.normalSwitchOffTile;
                      break;
                    case 4:
                      img4 = ImageCache.tutorialImages[5];
                      break;
                    case 5:
                      img4 = ImageCache.escalatorIcon;
                      break;
                    case 6:
                      img4 = ImageCache.laserBlockIcon;
                      break;
                    case 7:
                      img4 = ImageCache.sawBladeIcon;
                      break;
                    case 8:
                      img4 = ImageCache.grassSpikeIcon;
                      break;
                    case 9:
                      img4 = ImageCache.medalbladeRodIcon;
                      break;
                  }
                  break;
                case '%':
                  switch (loc) {
                    case 1:
                      img4 = ImageCache.woodenspikeRodIcon;
                      break;
                    case 2:
                      img4 = ImageCache.bulletfireWeaponIcon;
                      break;
                    case 3:
                      img4 = ImageCache.checkpointTile;
                      break;
                    case 4:
                      img4 = ImageCache.zoomLeftSoftkey;
                      break;
                    case 5:
                      g.drawImage(ImageCache.starGold, 120 - ImageCache.starGold.getWidth() / 2, y4, 0);
                      g.drawImage(ImageCache.movesachTile, 120, y4 + ImageCache.starGold.getHeight() / 3 + 3, 17);
                      height3 = ImageCache.starGold.getHeight() + 10;
                      customDrawn = true;
                      break;
                    case 6:
                      g.drawImage(ImageCache.starGold, 120 - ImageCache.starGold.getWidth() / 2, y4, 0);
                      g.drawImage(ImageCache.heartSmallIcon, 120, y4 + ImageCache.starGold.getHeight() / 3 + 3, 17);
                      height3 = ImageCache.starGold.getHeight() + 10;
                      customDrawn = true;
                      break;
                    case 7:
                      g.drawImage(ImageCache.starGold, 120 - ImageCache.starGold.getWidth() / 2, y4, 0);
                      g.drawImage(ImageCache.briefcaseIcon, 120, y4 + ImageCache.starGold.getHeight() / 3 + 3, 17);
                      height3 = ImageCache.starGold.getHeight() + 10;
                      customDrawn = true;
                      break;
                    case 8:
                      g.drawImage(ImageCache.starGold, 120 - ImageCache.starGold.getWidth() / 2, y4, 0);
                      g.drawImage(ImageCache.bomerTileIcon, 120, y4 + ImageCache.starGold.getHeight() / 3 + 3, 17);
                      height3 = ImageCache.starGold.getHeight() + 10;
                      customDrawn = true;
                      break;
                    case 9:
                      g.drawImage(ImageCache.starGold, 120 - ImageCache.starGold.getWidth() / 2, y4, 0);
                      g.drawImage(ImageCache.collectablesIcon, 120, y4 + ImageCache.starGold.getHeight() / 3 + 3, 17);
                      height3 = ImageCache.starGold.getHeight() + 10;
                      customDrawn = true;
                      break;
                  }
                  break;
                case '~':
                  switch (loc) {
                    case 1:
                      img4 = ImageCache.grassTile;
                      break;
                    case 2:
                      img4 = ImageCache.briefcaseTile;
                      break;
                    case 3:
                      img4 = ImageCache.tutorialImages[2];
                      break;
                    case 4:
                      img4 = ImageCache.normalSwitchOnTile;
                      break;
                    case 5:
                      img4 = ImageCache.cartridgeCollectableIcon;
                      g.drawImage(ImageCache.keyIcon,
                          120 - img4.getWidth() / 2 - ImageCache.keyIcon.getWidth() / 2 - 10, y4, 17);
                      g.drawImage(ImageCache.blueprintIcon,
                          120 + img4.getWidth() / 2 + ImageCache.blueprintIcon.getWidth() / 2 + 10, y4, 17);
                      break;
                    case 6:
                      img4 = ImageCache.flippingTile;
                      break;
                    case 7:
                      img4 = ImageCache.floatingTile1;
                      break;
                    case 8:
                      img4 = ImageCache.floatingTile;
                      break;
                    case 9:
                      img4 = ImageCache.bomerTile;
                      break;
                    case 10:
                      img4 = ImageCache.heavySwitchOffTile;
                      break;
                  }
                  break;
              }
              if (img4 != null && !customDrawn) {
                if (y4 + img4.getHeight() > 0) {
                  g.drawImage(img4, 120, y4, 17);
                }
                height3 = img4.getHeight() + 10;
              }
            }
            if (y4 > 320) {
              return;
            }
          }
          if (height3 == 0) {
            height3 = GameCanvas.smallFont.lineHeight + 10;
          }
          y4 += height3;
          customDrawn = false;
        }
        return;
      }
      GameCanvas.smallFont.drawTextBox(g, stringArray, textX, 64, wrapWidth, textHeight, 3);
      return;
    }
    ImageCache.loadInstructionImages();
    String[] lines2 = splitLines(stringArray);
    int y = textTop - scrollOffset;
    for (int j5 = 0, count2 = lines2.length; j5 < count2; ++j5) {
      int height = 0;
      if (lines2[j5] != null && lines2[j5].length() > 0) {
        if (lines2[j5].charAt(0) != '~' && lines2[j5].charAt(0) != '#' && lines2[j5].charAt(0) != '%') {
          y = drawWrappedLine(g, lines2[j5], 120, y, 10);
        } else {
          Integer.parseInt(lines2[j5].substring(1, lines2[j5].length()));
          if (ImageCache.instructionImage != null) {
            g.drawImage(ImageCache.instructionImage, 120, y, 17);
            height = ImageCache.instructionImage.getHeight() + 10;
            if (ImageCache.instructionImage2 != null) {
              g.drawImage(ImageCache.instructionImage2, 120, y + ImageCache.instructionImage.getHeight() / 3 + 3, 17);
            }
          }
        }
      }
      if (height == 0) {
        height = GameCanvas.smallFont.lineHeight + 10;
      }
      y += height;
    }
  }


  private static int drawWrappedLine(Graphics g, String lineTxt, int startX, int startY, int lineH) {
    int wrapCount = 0;
    String chStr = "";
    int y = startY;
    // Once 25 characters have passed, the next space ends the line
    for (int charIdx = 0; charIdx < lineTxt.length(); charIdx++) {
      if (wrapCount == 0 && charIdx % 25 == 0 && charIdx != 0) {
        wrapCount = 1;
      }
      if (wrapCount != 0 && lineTxt.charAt(charIdx) == ' ') {
        String piece = chStr + lineTxt.charAt(charIdx);
        GameCanvas.smallFont.drawString(g, piece, startX, y, 17);
        y += GameCanvas.smallFont.lineHeight + lineH;
        chStr = "";
        wrapCount = 0;
      } else {
        chStr += lineTxt.charAt(charIdx);
      }
    }
    GameCanvas.smallFont.drawString(g, chStr, startX, y, 17);
    return y;
  }

  private static int countWrappedLines(String lineTxt) {
    int wrapCount = 0;
    int count = 0;
    String chStr = "";
    for (int charIdx = 0; charIdx < lineTxt.length(); charIdx++) {
      if (wrapCount == 0 && charIdx % 25 == 0 && charIdx != 0) {
        wrapCount = 1;
      }
      if (wrapCount != 0 && lineTxt.charAt(charIdx) == ' ') {
        count++;
        chStr = "";
        wrapCount = 0;
      } else {
        chStr += lineTxt.charAt(charIdx);
      }
    }
    return count;
  }

  public static String[] splitLines(final char[] source) {
    return GameCanvas.split(String.valueOf(source), '\n');
  }
}
