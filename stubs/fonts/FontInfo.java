// Stand-in for androidx.core's FontsContractCompat.FontInfo (AAR, not served).
package fonts;

import android.net.Uri;

/**
 * Only weight and italic are readable here, unlike androidx's FontInfo.
 */
public class FontInfo {
    private final Uri uri;
    private final int ttcIndex;
    private final int weight;
    private final boolean italic;
    private final int resultCode;

    public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isItalic() {
        return italic;
    }
}
