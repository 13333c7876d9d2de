package net.tortenor.sociowall;

// the list grid of the profile pages in as its icon grid does
public class username_list_gridscroll_senser extends username_icon_gridscroll_senser {
}
