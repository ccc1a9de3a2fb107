/*
 * Holds one store product's id, name, description and display price, all fixed at construction.
 * The five-argument constructor turns a raw price and a currency code into a display string
 * through formatPrice, then passes everything to the four-argument constructor, which also trims
 * the name.
 */
package com.bravilor.tttl.progress;

public class BuyableProduct {
    private String id;
    private String name;
    private String description;
    private String price;

    public BuyableProduct(
            String id, String name, String description, String price, String priceCurrencyCode) {
        this(id, name, description, formatPrice(price, priceCurrencyCode));

    }

    public String getDescription() {

        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String toString() {
        return "BuyableProduct {id: " + id + ", name: " + name + ", decription: "
                + description + ", price: " + price + "}";
    }

    public BuyableProduct(String id, String name, String description, String price) {
        this.id = id;
        // Strips a fixed suffix from the store name; a name without it is kept as it is.
        this.name = name.replace(" (Tic Tac Toe Logic)", "");
        this.description = description;

        this.price = price;
    }

    private static String formatPrice(String price, String priceCurrencyCode) {
        // the incoming price is in millionths of the currency unit:
        // drop the last four digits and put a decimal point before the last two

        price = price.length() > 4 ? price.substring(0, price.length() - 4) : price;
        // For example "1990000" becomes "199" on the line above, then "1.99" here; "990000"
        // becomes "99", and its empty whole part turns into "0", giving "0.99".
        price = price.length() > 1 ?
                (price.substring(0, price.length() - 2).length() == 0 ? "0" : price.substring(0, price.length() - 2))
                        + "." + price.substring(price.length() - 2)
                : price;
        // The currency code follows after a space, e.g. "1.99 EUR".
        return price + " " + priceCurrencyCode;


    }


}
