package app.request.handler;

import com.valretia.zippie.entities.ProductGroupObject;

import java.util.Comparator;

/**
 * Comparator is used to compare two ProductGroupObject by name 
 * @see ProductGroupObject
 */
public class ProductGroupNameComparator implements Comparator<ProductGroupObject> 
{
	/**
	 * ProductGroupProvider object that created this comparator 
	 * @see ProductGroupProvider
	 */
	public final ProductGroupProvider owner;
	
	/**
	 * Creates the comparator 
	 * @param owner ProductGroupProvider caller
	 */
	public ProductGroupNameComparator(ProductGroupProvider owner) 
	{
		this.owner = owner;
	}

	/**
	 * Compare two product objects by it's name
	 */
	@Override
	public int compare(ProductGroupObject product1, ProductGroupObject product2) 
	{
		// Sorts in ascending name order, ignoring case, and both names must be non-null. Names
		// that differ only in case compare as equal, so a stable sort keeps their input order.
		return product1.getName().compareToIgnoreCase(product2.getName()); // Do Ascending
	}

}
