/*
 * Simple XML mapping of an RSS category element, made of its optional domain attribute and its
 * text content.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "category", strict = false)
public class Category
{
	@Attribute(name = "domain", required = false)
	private String	domain;
	/**
	 * The element's text holds the category name.
	 */
	@Text
	private String	text;

	public Category()
	{
	}

	public String getDomain()
	{
		return domain;
	}

	/**
	 * @return category-name
	 */
	public String getText()
	{
		return text;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
