package com.torrenix.assaultsquad.maps;

import com.torrenix.assaultsquad.data.MapSquare;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import ssmith.android.framework.AbstractActivity;
import ssmith.util.IDisplayMessages;

/**
 * Reads a map from a text file in res/raw. The first line holds three texture codes: floor, wall
 * and ground. Every other line is a row of squares, one character each:
 * '#' wall, '.' floor, ',' ground (outside),
 * '-' door in a wall running left-right, '|' door in a wall running up-down,
 * 'C' computer, 'M' medi-bay (both side 2's),
 * '1' side 1 deploy square on ground, '2' side 2 deploy square on floor, 'E' side 2 escape hatch,
 * scenery on floor: 'b' box, 'h' chair, 't' table, 'p' plant.
 */
public final class MapLoader {

	public static MapSquare[][] LoadMap(AbstractActivity act, int raw_res_id, String name, IDisplayMessages msgs) throws IOException {
		msgs.displayMessage("Loading map " + name);

		ArrayList<String> rows = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(act.getResources().openRawResource(raw_res_id)));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				rows.add(line);
			}
		} finally {
			in.close();
		}

		short[] tex = new short[3]; // Floor, wall, ground
		try {
			String[] codes = rows.remove(0).trim().split("\\s+");
			for (int i=0 ; i<3 ; i++) {
				tex[i] = Short.parseShort(codes[i]);
			}
		} catch (RuntimeException ex) {
			throw new IOException("Bad header in map " + name, ex);
		}
		if (rows.size() == 0 || rows.get(0).length() == 0) {
			throw new IOException("No squares in map " + name);
		}

		int width = rows.get(0).length();
		MapSquare[][] map = new MapSquare[width][rows.size()];
		for (int y=0 ; y<rows.size() ; y++) {
			msgs.displayMessage("Loading row " + (y+1) + "/" + rows.size());
			String row = rows.get(y);
			if (row.length() != width) {
				throw new IOException("Row " + (y+1) + " of map " + name + " is not " + width + " squares wide");
			}
			for (int x=0 ; x<width ; x++) {
				MapSquare sq = new MapSquare(1, x, y, tex[0]);
				switch (row.charAt(x)) {
				case '#':
					sq.major_type = 3;
					sq.texture_code = tex[1];
					break;
				case '.':
					break;
				case ',':
					sq.texture_code = tex[2];
					break;
				case '-':
					sq.door_type = 2;
					break;
				case '|':
					sq.door_type = 1;
					break;
				case 'C':
					sq.major_type = 2;
					sq.owner_side = 2;
					break;
				case 'M':
					sq.major_type = 2;
					sq.owner_side = 2;
					sq.cpu_type = MapSquare.CPUType.MEDI_BAY;
					break;
				case '1':
					sq.texture_code = tex[2];
					sq.deploy_sq_side = 1;
					break;
				case '2':
					sq.deploy_sq_side = 2;
					break;
				case 'E':
					sq.escape_hatch_side = 2;
					break;
				case 'b':
					sq.scenery_code = 7;
					break;
				case 'h':
					sq.scenery_code = 27;
					break;
				case 't':
					sq.scenery_code = 26;
					break;
				case 'p':
					sq.scenery_code = 3;
					break;
				default:
					throw new IOException("Unknown square '" + row.charAt(x) + "' in map " + name);
				}
				map[x][y] = sq;
			}
		}
		return map;
	}

}
