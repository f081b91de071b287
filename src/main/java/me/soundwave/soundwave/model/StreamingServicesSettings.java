/*
 * Holds an on/off flag for each of five streaming services plus a derived allOff flag, and moves
 * them through Android Parcels. Each service setter recomputes allOff through updateAllOff, so
 * after any service change allOff is true only when all five are off. The constructor runs the
 * same check once, and because every flag starts false a new instance has allOff true.
 * writeToParcel and createFromParcel handle the six flags as 1/0 ints in the same fixed order.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StreamingServicesSettings implements Parcelable {

    /**
     * Cached result of updateAllOff, but setAllOff is public, so a direct call can leave it out of
     * step with the service flags until the next service setter runs.
     */
    private boolean allOff;
	private boolean deezer;
	private boolean eightTracks;
	private boolean pandora;
	private boolean rdio;
	private boolean spotify;

	public static final Parcelable.Creator<StreamingServicesSettings> CREATOR = new Parcelable.Creator<StreamingServicesSettings>() {
		public StreamingServicesSettings createFromParcel(Parcel in) {
			StreamingServicesSettings songsWhys = new StreamingServicesSettings();
            // The allOff value read here is overwritten by the service setters that follow, so the
            // final allOff always comes from the five service flags. The read still has to happen
            // so the later ints line up.
            songsWhys.setAllOff(in.readInt() == 1);
			songsWhys.setDeezer(in.readInt() == 1);
			songsWhys.setEightTracks(in.readInt() == 1);
			songsWhys.setPandora(in.readInt() == 1);
			songsWhys.setRdio(in.readInt() == 1);
			songsWhys.setSpotify(in.readInt() == 1);
			return songsWhys;
		}

		public StreamingServicesSettings[] newArray(int size) {
			return null;
		}
	};

    /**
     * Needed because allOff is stored, not computed on read: with every service false this sets
     * allOff to true.
     */
    public StreamingServicesSettings() {
        updateAllOff();
    }

    @Override
	public void writeToParcel(Parcel out, int flags) {
        // The order of these writes is the contract with createFromParcel; reordering or adding a
        // field here without matching it there shifts every later read.
        out.writeInt(allOff ? 1 : 0);
		out.writeInt(deezer ? 1 : 0);
		out.writeInt(eightTracks ? 1 : 0);
		out.writeInt(pandora ? 1 : 0);
		out.writeInt(rdio ? 1 : 0);
		out.writeInt(spotify ? 1 : 0);
	}

	public int describeContents() {
		return 0;
	}

    public boolean isAllOff() {
        return allOff;
    }

    public boolean isDeezer() {
		return deezer;
	}

	public boolean isEightTracks() {
		return eightTracks;
	}

	public boolean isPandora() {
		return pandora;
	}

	public boolean isRdio() {
		return rdio;
	}

	public boolean isSpotify() {
		return spotify;
	}

    public void setAllOff(boolean allOff) {
        this.allOff = allOff;
    }

    public void setDeezer(boolean deezer) {
		this.deezer = deezer;
        updateAllOff();
	}

	public void setEightTracks(boolean eightTracks) {
		this.eightTracks = eightTracks;
        updateAllOff();
	}

	public void setPandora(boolean pandora) {
		this.pandora = pandora;
        updateAllOff();
	}

	public void setRdio(boolean rdio) {
		this.rdio = rdio;
        updateAllOff();
	}

	public void setSpotify(boolean spotify) {
		this.spotify = spotify;
        updateAllOff();
	}

    /**
     * Example: only spotify true gives !false && … && !true = false; turning spotify off again
     * makes it true.
     */
    private void updateAllOff() {
        setAllOff(!deezer && !eightTracks && !pandora && !rdio && !spotify);
    }
}
