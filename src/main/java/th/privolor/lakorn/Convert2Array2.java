package th.privolor.lakorn;

public class Convert2Array2 {

	// parts joined with ",,"; a part that ArrayList.toString() wrote loses its
	// brackets and keeps its items apart by "," alone
	public String[] ConvertArray(String detail) {
		String[] parts = detail.split(",,");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].startsWith("[") && parts[i].endsWith("]"))
				parts[i] = parts[i].substring(1, parts[i].length() - 1).replace(", ", ",");
		}
		return parts;
	}
}
