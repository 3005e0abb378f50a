<?xml version="1.0" encoding="UTF-8"?>
<helpset version="2.0">
  <title>Desktop help: index</title>
  <maps>
    <homeID>top</homeID>
    <mapref location="resources/gui/help/Map.jhm"/>
  </maps>
</helpset>
