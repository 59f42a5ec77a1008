<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="1.0">
  <title>Packaging Tool Help</title>
  <maps>
    <mapref location="Swpkg_map.xml"/>
  </maps>
</helpset>
