/*
 * Builds the tile grid for the current map. For each map square it picks a base image (deploy
 * marker, escape hatch or texture), layers any raised floor and scenery image on top, and darkens
 * the lower part of wall squares that face open ground. It then wraps the result in a
 * MapSquareImage placed in the grid. Composited images go into a static cache keyed by a string
 * that records each layer, so squares with the same mix share one bitmap across all MapNode
 * instances. Floor squares also get a shadow chosen from the walls to their left and below, and
 * the first deploy square of our side is recorded.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.TextureStateCache;
import com.torrenix.assaultsquad.main.full.R;

import java.util.Hashtable;

import ssmith.android.framework.ErrorReporter;
import ssmith.android.lib2d.layouts.EfficientGridLayout;
import ssmith.android.media.ImageFunctions;
import ssmith.android.media.InvalidImageConfigException;

public class MapNode extends EfficientGridLayout {

	private static final String WALL_3D = "WALL3D_";
	private static final String RAISED_TEX = "RAISED_TEX_";
	private static final String SCENERY = "SCENERY_";

	private GameModule game;
	/**
	 * Static, so entries outlive a single map; a key is the texture code plus suffixes, e.g.
	 * texture 12 with raised texture 5 and scenery 3 gives "12_RAISED_TEX_5_SCENERY_3".
	 */
	private static Hashtable<String, Bitmap> bmp_cache = new Hashtable<String, Bitmap>();

	/**
	 * First square in the row-by-row scan (y outer, x inner) whose deploy side is ours; null if
	 * there is none or the player is not in the game.
	 */
	public Point first_deploy_square;

	public MapNode(GameModule _game) {
		// Grid sized in squares from the map data, each cell SQ_SIZE pixels; the model is built at
		// once so the node is complete when constructed.
		super(_game.mapdata.getMapWidth(), _game.mapdata.getMapHeight(), Statics.SQ_SIZE);

		this.game = _game;
		
		createMapModel();

	}


	private void createMapModel() {
		first_deploy_square = null;
		// Keeps error reporting to one report per build even if many squares fail to composite.
		boolean sent_error = false;

		// Create the map
		for (int y = 0; y < game.mapdata.getMapHeight(); y++) {
			for (int x = 0; x < game.mapdata.getMapWidth(); x++) {
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
				Bitmap bmp;
				String key = "" + sq.texture_code;

				// The plain or deploy path is taken unless our side is positive and the hatch side
				// equals ours or exceeds 4; in that case the escape hatch image replaces the
				// texture.
				if (sq.escape_hatch_side != game.game_data.our_side && sq.escape_hatch_side <= 4 || game.game_data.our_side <= 0) {
					// During deployment, major-type-1 squares with a deploy side show a friend or
					// opponent marker; the side goes into the key so markers never share a cache
					// entry with the plain texture.
					if (sq.deploy_sq_side > 0 && sq.major_type == 1 && game.game_data.areSidesFriends(sq.deploy_sq_side, game.game_data.our_side) && game.game_status == GameModule.GameStatus.DEPLOYMENT) {
						bmp = GameModule.img_cache.getImage(R.drawable.deploy_sq, Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
						key += "_deploy"+sq.deploy_sq_side;
					} else if (sq.deploy_sq_side > 0 && sq.major_type == 1 && game.game_data.areSidesFriends(sq.deploy_sq_side, game.game_data.our_side) == false && game.game_status == GameModule.GameStatus.DEPLOYMENT) {
						bmp = GameModule.img_cache.getImage(R.drawable.deploy_sq_opponent, Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
						key += "_deploy"+sq.deploy_sq_side;
					} else {
						bmp = GameModule.img_cache.getImage(TextureStateCache.GetTexResourceID(sq.texture_code), Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
					}
				} else {
					bmp = GameModule.img_cache.getImage(R.drawable.escape_hatch, Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
					key += "_escapehatch";
				}
				
				if (game.game_data.isPlayerInGame()) {
					if (sq.deploy_sq_side == game.game_data.our_side && first_deploy_square == null) {
						first_deploy_square = new Point(x, y);
					}
				}

				// Each layer extends the key before its lookup, so a cache hit returns an image
				// that already includes every earlier layer.
				if (sq.raised_texture_code > 0) {
					key += "_"+RAISED_TEX+sq.raised_texture_code;
					// Work out which raised texture to use
					if (bmp_cache.containsKey(key)) {
						bmp = bmp_cache.get(key);
					} else {
						try {
							// The base is switched to a mutable RGB_565 copy before the overlay is
							// combined onto it.
							if (bmp.getConfig().name().equalsIgnoreCase(Bitmap.Config.RGB_565.name()) == false || bmp.isMutable() == false) { // Creating from a file will not be mutable
								bmp = bmp.copy(Bitmap.Config.RGB_565, true);
							}
							Bitmap raised_bmp = GameModule.img_cache.getImage(TextureStateCache.GetTexResourceID(sq.raised_texture_code), Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
							if (raised_bmp.getConfig().name().equalsIgnoreCase(Bitmap.Config.ARGB_8888.name()) == false) { // We need an alpha channel
								raised_bmp = raised_bmp.copy(Bitmap.Config.ARGB_8888, true);
							}
							bmp = ImageFunctions.CombineBitmaps(bmp, raised_bmp); // Put the top floor over the first
							bmp_cache.put(key, bmp);
						} catch (InvalidImageConfigException ex) {
							if (sent_error == false) {
								ErrorReporter.getInstance().handleSilentException(ex);
								sent_error = true;
							}
						}
					}

				} 
				
				// Scenery is layered only when its code maps to a positive resource id; otherwise
				// the key is left unchanged and no scenery is shown.
				if (sq.scenery_code > 0 && TextureStateCache.GetSceneryResourceID(sq.scenery_code) > 0) {
					key += "_"+SCENERY+sq.scenery_code;
					if (bmp_cache.containsKey(key)) {
						bmp = bmp_cache.get(key);
					} else {
						try {
							if (bmp.getConfig().name().equalsIgnoreCase(Bitmap.Config.RGB_565.name()) == false || bmp.isMutable() == false) { // Creating from a file will not be mutable
								bmp = bmp.copy(Bitmap.Config.RGB_565, true);
							}
							Bitmap scenery_bmp = GameModule.img_cache.getImage(TextureStateCache.GetSceneryResourceID(sq.scenery_code), Statics.SQ_SIZE_INT, Statics.SQ_SIZE_INT);
							if (scenery_bmp.getConfig().name().equalsIgnoreCase(Bitmap.Config.ARGB_8888.name()) == false) {
								scenery_bmp = scenery_bmp.copy(Bitmap.Config.ARGB_8888, true);
							}
							bmp = ImageFunctions.CombineBitmaps(bmp, scenery_bmp); 
							bmp_cache.put(key, bmp);
						} catch (InvalidImageConfigException ex) {
							if (sent_error == false) {
								ErrorReporter.getInstance().handleSilentException(ex);
								sent_error = true;
							}
						}
					}

				}


				// A major-type-3 square gets the darkened lower part when it is on the bottom row,
				// or when the square below is neither type 3 nor a door.
				if (sq.major_type == 3) {
					boolean change = false;
					if (y < game.mapdata.getMapHeight()-1) {
						MapSquare sq_down = game.mapdata.getMapSq_MaybeNULL(x, y+1);
						if (sq_down.major_type != 3 && sq_down.door_type <= 0) { // if it's a wall piece underneath it or a door, then don't do the "3d" effect
							change = true;
						}
					} else {
						change = true;
					}
					if (change) {
						key += "_"+WALL_3D+sq.texture_code;
						if (bmp_cache.containsKey(key)) {
							bmp = bmp_cache.get(key);
						} else {
							Bitmap bmp2 = bmp.copy(Bitmap.Config.RGB_565, true);
							if (bmp2 != null) {
								bmp = bmp2;
								// Darken the lower part of the wall
								float percent_3d = bmp.getHeight() * 0.4f;
								for (int by=(int)percent_3d ; by<bmp.getHeight() ; by++) {
									for (int bx=0 ; bx<bmp.getWidth() ; bx++) {
										int c = bmp.getPixel(bx, by);
										bmp.setPixel(bx, by, Color.argb(Color.alpha(c), Color.red(c)/2, Color.green(c)/2, Color.blue(c)/2));
									}
								}
							}
							// If the copy returns null, the undarkened image is cached under the
							// 3D key.
							bmp_cache.put(key, bmp);
						}
					}
				}
				
				
				MapSquareImage bc = new MapSquareImage(game, "Map_Sq", sq, bmp, (byte)x, (byte)y);
				super.setRectAtMap(bc, x, y);

				// Shadows
				if (sq.major_type == 1) {

					// Do left side (either full height or at the top)
					boolean wall_left = false;
					boolean wall_left_bottom = false;
					boolean wall_bottom = false;

					if (x > 0) {
						wall_left = game.mapdata.getMapSq_MaybeNULL(x-1, y).castsShadow();
					}
					if (x > 0 && y < game.mapdata.getMapHeight()-1) {
						wall_left_bottom = game.mapdata.getMapSq_MaybeNULL(x-1, y+1).castsShadow();
					}
					if (y < game.mapdata.getMapHeight()-1) {
						wall_bottom = game.mapdata.getMapSq_MaybeNULL(x, y+1).castsShadow();
					}
					// Bit mask of shadow-casting neighbours: 1 left, 2 below-left, 4 below; e.g.
					// walls to the left and below give 5 and use the full-square shadow. A value
					// of 0 leaves bmp_shad null, so no shadow is drawn.
					int checksum = 0;
					checksum += wall_left ? 1 : 0;
					checksum += wall_left_bottom ? 2 : 0;
					checksum += wall_bottom ? 4 : 0;

					if (checksum == 1) { // Left
						bc.bmp_shad = GameModule.img_cache.getImage(TextureStateCache.GetTexResourceID(95), Statics.SQ_SIZE/2, Statics.SQ_SIZE);
					} else if (checksum == 2) { // Bottom-left corner
						bc.bmp_shad = GameModule.img_cache.getImage(TextureStateCache.GetTexResourceID(96), Statics.SQ_SIZE/2, Statics.SQ_SIZE/2);
						// Half-height shadows are offset by half a square so they cover the lower
						// half.
						bc.shad_offset_y = Statics.SQ_SIZE/2;
					} else if (checksum == 4) { // Bottom
						bc.bmp_shad = GameModule.img_cache.getImage(TextureStateCache.GetTexResourceID(97), Statics.SQ_SIZE, Statics.SQ_SIZE/2);
						bc.shad_offset_y = Statics.SQ_SIZE/2;
					} else if (checksum == 3) {// corner, 1/2
						bc.bmp_shad = GameModule.img_cache.getImage(TextureStateCache.GetTexResourceID(96), Statics.SQ_SIZE/2, Statics.SQ_SIZE);
					} else if (checksum == 5 || checksum == 7) {// left and bottom
						bc.bmp_shad = GameModule.img_cache.getImage(TextureStateCache.GetTexResourceID(94), Statics.SQ_SIZE, Statics.SQ_SIZE);
					} else if (checksum == 6) {// corner, 1/2
						bc.bmp_shad = GameModule.img_cache.getImage(TextureStateCache.GetTexResourceID(96), Statics.SQ_SIZE, Statics.SQ_SIZE/2);
						bc.shad_offset_y = Statics.SQ_SIZE/2;
					} 

				}				
			}

		}

		// The scene's geometric state is recomputed once, after every square has been set.
		game.root_node.updateGeometricState();

	}

}
