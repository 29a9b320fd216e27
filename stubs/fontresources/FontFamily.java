// Stand-in for androidx.core's FontResourcesParserCompat.FamilyResourceEntry (AAR, not served).
package fontresources;

public class FontFamily {
}
