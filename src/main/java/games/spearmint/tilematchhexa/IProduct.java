/*
 * Plain holder for one product's details in public fields that any code may read or change after
 * construction.
 */
package games.spearmint.tilematchhexa;

public class IProduct {
    public int index;
    public String sku;
    public String title;
    public boolean consumable;
    public String type;
    public double price;
    public int amount;

    /**
     * Package-private, so only classes in this package can create instances; each argument is
     * stored unchanged in its matching field.
     */
    IProduct(int index, String sku, String title, boolean consumable, String type, double price, int amount) {
        this.index = index;
        this.sku = sku;
        this.title = title;
        this.consumable = consumable;
        this.type = type;
        this.price = price;
        this.amount = amount;
    }
}
