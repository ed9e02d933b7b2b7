package th.privolor.lakorn;

public class Convert2Array {

	// "[a, b, c]" as ArrayList.toString() writes it, back into a, b, c
	public String[] ConvertArray(String list) {
		// list must start and end with one bracket each; a string shorter than two characters
		// throws. Items that themselves hold ", " are split apart.
		String items = list.substring(1, list.length() - 1);
		// "[]" gives no items; split alone would return one empty item.
		return items.isEmpty() ? new String[0] : items.split(", ");
	}
}
