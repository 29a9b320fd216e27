// Stand-in for Play services' TelemetryData.
package gmsbase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the version is kept; Play services' TelemetryData also carries method invocations.
 */
public final class ReportData implements Parcelable {
    public static final Parcelable.Creator<ReportData> CREATOR = new Parcelable.Creator<ReportData>() {
        @Override
        public ReportData createFromParcel(Parcel in) {
            return new ReportData(in.readInt());
        }

        @Override
        public ReportData[] newArray(int size) {
            return new ReportData[size];
        }
    };
    public final int version;

    public ReportData(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(version);
    }
}
